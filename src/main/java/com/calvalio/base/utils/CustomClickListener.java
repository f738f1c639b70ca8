package com.calvalio.base.utils;

import android.view.View;

import com.calvalio.progurad.ThrottledClickListener;

/**
 * A click listener for the SDK's buttons that ignores a second tap coming within a second of the
 * one it accepted (see {@link ThrottledClickListener}), so one tap sends one request or opens one
 * screen.
 */
public abstract class CustomClickListener extends ThrottledClickListener {

    @Override
    public void onThrottledClick(View view) {
        onCustomClick(view);
    }

    /**
     * Called for each accepted click.
     */
    public abstract void onCustomClick(View view);
}
