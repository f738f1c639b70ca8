package com.calvalio.floatball;

import android.content.Context;

/**
 * The application context the float ball's screens measure and inflate with, kept when the ball
 * is first attached.
 */
public class FloatingContext {

    private static volatile Context context;

    public static void set(Context value) {
        context = value.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
