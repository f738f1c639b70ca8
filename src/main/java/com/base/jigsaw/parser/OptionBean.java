package com.base.jigsaw.parser;

/**
 * Look and behaviour of a page or component, as given in the page description: its layout kind
 * ("frameLayout", "relativeLayout", "linearLayout"), colours, drawables, text, image and event type.
 */
public class OptionBean {

    private String layout;
    private int horAlignment;
    private int layoutAlignment;
    private String bgDrawable;
    private String bgColor;
    private String btnColor;
    private String fontContent;
    private String fontSize;
    private String fontColor;
    private String corner;
    private String drawableLeft;
    private String src;
    private int eventType;
    private String finishOnTouchOutside;

    public String getLayout() {
        return layout;
    }

    /** 0 horizontal, 1 vertical. */
    public int getHorAlignment() {
        return horAlignment;
    }

    public int getLayoutAlignment() {
        return layoutAlignment;
    }

    /** Name of a drawable resource. */
    public String getBgDrawable() {
        return bgDrawable;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBtnColor() {
        return btnColor;
    }

    public String getFontContent() {
        return fontContent;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getCorner() {
        return corner;
    }

    /** Name of a drawable resource shown left of the text. */
    public String getDrawableLeft() {
        return drawableLeft;
    }

    /** Name of a drawable resource. */
    public String getSrc() {
        return src;
    }

    /** 0 means no event. */
    public int getEventType() {
        return eventType;
    }

    /** "true" keeps the activity's finishing on a touch outside it. */
    public String getFinishOnTouchOutside() {
        return finishOnTouchOutside;
    }
}
