package com.base.jigsaw;

import com.base.jigsaw.config.ViewConfig;

/**
 * Entry of the jigsaw pages (screens built from a downloaded page description). It holds the
 * view config it was set up with; until then there is none, and callers open their native screens.
 */
public class Jigsaw {

    private static final Jigsaw INSTANCE = new Jigsaw();

    private volatile ViewConfig viewConfig;

    private Jigsaw() {
    }

    public static Jigsaw getInstance() {
        return INSTANCE;
    }

    public void init(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    /** The view config, or null when the jigsaw pages are not set up. */
    public ViewConfig getViewConfig() {
        return viewConfig;
    }
}
