package com.calvalio.base.utils;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the display of a context.
 */
public class DensityUtil {

    /**
     * Pixels for a size in dp, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
