package com.base.jigsaw.view.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.execption.JExceptionConstant;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A component of a jigsaw page around its native view. Attributes are collected by code with
 * setAttribute and applied by onParseView: 1 width, 2 height (dp), 3 left, 4 top, 9 right,
 * 16 bottom (margins, dp), 17 layout alignment (1 start, 2 centre, 3 end),
 * 5 background colour, 7 background drawable name; the widgets add their own codes.
 */
public abstract class BaseView {

    public static final int ATTR_WIDTH = 1;
    public static final int ATTR_HEIGHT = 2;
    public static final int ATTR_LEFT = 3;
    public static final int ATTR_TOP = 4;
    public static final int ATTR_BG_COLOR = 5;
    public static final int ATTR_BG_DRAWABLE = 7;
    public static final int ATTR_RIGHT = 9;
    public static final int ATTR_BOTTOM = 16;
    public static final int ATTR_LAYOUT_ALIGNMENT = 17;

    /** Creates a component's view for a page. */
    public interface IBuilder {

        BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception);
    }

    protected final Context context;
    protected final ViewConfig viewConfig;
    protected final ViewCache viewCache;
    protected final IJException exception;
    protected final Map<Integer, String> attributes = new HashMap<>();
    protected int index;
    private final View nativeView;

    protected BaseView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        this.viewConfig = viewConfig;
        this.viewCache = viewCache;
        this.exception = exception;
        this.context = viewConfig.getContext();
        this.nativeView = createNativeView(context);
    }

    /** Creates the native view this component shows. */
    protected abstract View createNativeView(Context context);

    public View getNativeView() {
        return nativeView;
    }

    /** Remembers the index of the page this component is built for. */
    public void configuration(int index) {
        this.index = index;
    }

    public void setAttribute(int key, String value) {
        attributes.put(key, value);
    }

    /** Applies the collected attributes to the native view. */
    public void onParseView() {
        String bgColor = attributes.get(ATTR_BG_COLOR);
        if (bgColor != null && !bgColor.isEmpty()) {
            Integer color = parseColor(bgColor);
            if (color != null) {
                nativeView.setBackgroundColor(color);
            }
        }
        String bgDrawable = attributes.get(ATTR_BG_DRAWABLE);
        if (bgDrawable != null && !bgDrawable.isEmpty()) {
            int id = drawableId(bgDrawable);
            if (id != 0) {
                nativeView.setBackgroundResource(id);
            }
        }
    }

    /** Layout params for a LinearLayout parent, from size, margins and layout alignment. */
    public LinearLayout.LayoutParams getLinerLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size(ATTR_WIDTH),
                size(ATTR_HEIGHT));
        setMargins(params);
        switch (intAttribute(ATTR_LAYOUT_ALIGNMENT)) {
            case 1:
                params.gravity = Gravity.START;
                break;
            case 2:
                params.gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 3:
                params.gravity = Gravity.END;
                break;
            default:
                break;
        }
        return params;
    }

    /** Layout params for a RelativeLayout parent, from size, margins and layout alignment. */
    public RelativeLayout.LayoutParams getRelativeLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size(ATTR_WIDTH),
                size(ATTR_HEIGHT));
        setMargins(params);
        switch (intAttribute(ATTR_LAYOUT_ALIGNMENT)) {
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                break;
            case 2:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                break;
            default:
                break;
        }
        return params;
    }

    private void setMargins(ViewGroup.MarginLayoutParams params) {
        params.setMargins(dp(intAttribute(ATTR_LEFT)), dp(intAttribute(ATTR_TOP)),
                dp(intAttribute(ATTR_RIGHT)), dp(intAttribute(ATTR_BOTTOM)));
    }

    /** A width/height attribute in pixels; unset or 0 wraps the content. */
    private int size(int key) {
        int dp = intAttribute(key);
        return dp > 0 ? dp(dp) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int dp(int value) {
        return value == 0 ? 0 : DensityUtil.dip2px(context, value);
    }

    /** An attribute as a whole number; unset or unreadable gives 0. */
    protected int intAttribute(int key) {
        String value = attributes.get(key);
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            reportInvalid();
            return 0;
        }
    }

    /** A colour such as "#RRGGBB"; null (reported) when it cannot be read. */
    protected Integer parseColor(String value) {
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            reportInvalid();
            return null;
        }
    }

    /** The id of a drawable resource by name; 0 (reported) when there is none. */
    protected int drawableId(String name) {
        int id = ResourceUtil.getDrawableId(context, name);
        if (id == 0) {
            reportInvalid();
        }
        return id;
    }

    protected void reportInvalid() {
        if (exception != null) {
            exception.onError(JExceptionConstant.getName(JExceptionConstant.ATTRIBUTE_INVALID));
        }
    }
}
