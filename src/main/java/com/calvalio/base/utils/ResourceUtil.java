package com.calvalio.base.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the package of the app it runs in, so that screens and
 * widgets need no generated R class. Each lookup returns 0 when no resource has that name.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * The colour value (ARGB) of the colour resource with that name.
     */
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getColorId(context, name));
    }

    /**
     * The string resource with that name, formatted with the given arguments (e.g. the carrier
     * name for a title holding one %s).
     */
    public static String getString(Context context, String name, Object... formatArgs) {
        return context.getString(getStringId(context, name), formatArgs);
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
