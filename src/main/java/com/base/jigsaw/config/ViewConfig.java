package com.base.jigsaw.config;

/**
 * How the jigsaw pages are set up; open says whether screens are to be shown through them.
 */
public class ViewConfig {

    private final boolean open;

    public ViewConfig(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
