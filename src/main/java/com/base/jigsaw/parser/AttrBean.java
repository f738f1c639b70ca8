package com.base.jigsaw.parser;

/**
 * Size (dp; 0 means unset) and margins of a page or component, as given in the page description.
 */
public class AttrBean {

    private int width;
    private int height;
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
