/*
 * A TextView component for jigsaw pages. onParseView applies the shared background attributes,
 * then text, size in sp, colour, a rounded background and a left drawable, each only when its code
 * is set. Unreadable colours, numbers and drawable names are reported through the exception
 * receiver by the base helpers and skipped. JGSTextView inherits all of this.
 */
package com.base.jigsaw.view.widget.textview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * The "text" component: a text view. Codes: 4097 text, 259 font size (sp), 260 font colour,
 * 262 corner radius (dp, of a background in the background colour), 263 drawable name shown left.
 */
public class JNativeTextView extends BaseView {

    public static final int ATTR_CONTENT = 4097;
    public static final int ATTR_FONT_SIZE = 259;
    public static final int ATTR_FONT_COLOR = 260;
    public static final int ATTR_CORNER = 262;
    public static final int ATTR_DRAWABLE_LEFT = 263;

    public JNativeTextView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    @Override
    protected View createNativeView(Context context) {
        return new TextView(context);
    }

    @Override
    public void onParseView() {
        super.onParseView();
        // The cast holds because createNativeView here always makes a TextView, for JGSTextView
        // too.
        TextView textView = (TextView) getNativeView();
        String content = attributes.get(ATTR_CONTENT);
        // Only null is skipped, so an empty string clears the text.
        if (content != null) {
            textView.setText(content);
        }
        // intAttribute truncates, so "14.5" gives 14 sp; an unset, zero or negative value keeps
        // the default size.
        int fontSize = intAttribute(ATTR_FONT_SIZE);
        if (fontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        String fontColor = attributes.get(ATTR_FONT_COLOR);
        if (fontColor != null && !fontColor.isEmpty()) {
            Integer color = parseColor(fontColor);
            if (color != null) {
                textView.setTextColor(color);
            }
        }
        // The rounded background needs both a positive corner and a background colour, and it
        // replaces the plain colour the base set. For example, corner "8" becomes a radius of
        // dp(8) pixels.
        int corner = intAttribute(ATTR_CORNER);
        String bgColor = attributes.get(ATTR_BG_COLOR);
        if (corner > 0 && bgColor != null && !bgColor.isEmpty()) {
            Integer color = parseColor(bgColor);
            if (color != null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(color);
                background.setCornerRadius(dp(corner));
                textView.setBackground(background);
            }
        }
        String drawableLeft = attributes.get(ATTR_DRAWABLE_LEFT);
        if (drawableLeft != null && !drawableLeft.isEmpty()) {
            int id = drawableId(drawableLeft);
            if (id != 0) {
                // The resource id goes in the left slot only; the other three sides get 0, meaning
                // no drawable.
                textView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
            }
        }
    }

    /** Builds JNativeTextView components. */
    public static class Builder implements BaseView.IBuilder {

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JNativeTextView(viewConfig, viewCache, exception);
        }
    }
}
