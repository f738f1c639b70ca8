package com.base.jigsaw.config;

import android.content.Context;

/**
 * How the jigsaw pages are set up; open says whether screens are to be shown through them.
 */
public class ViewConfig {

    private final boolean open;
    private final Context context;

    public ViewConfig(boolean open) {
        this(open, null);
    }

    /** A config whose views are created in the given context (the application's, typically). */
    public ViewConfig(boolean open, Context context) {
        this.open = open;
        this.context = context == null ? null : context.getApplicationContext();
    }

    public boolean isOpen() {
        return open;
    }

    /** The context the page's views are created in. */
    public Context getContext() {
        return context;
    }
}
