/*
 * A Button component for jigsaw pages. BaseView creates the Button in its constructor. onParseView
 * applies the shared background attributes first, then code 769 as the button colour. The Builder
 * creates a new JButton on each build call.
 */
package com.base.jigsaw.view.widget.button;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * The "button" component: a button. Code 769: its colour.
 */
public class JButton extends BaseView {

    public static final int ATTR_BTN_COLOR = 769;

    public JButton(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    @Override
    protected View createNativeView(Context context) {
        return new Button(context);
    }

    @Override
    public void onParseView() {
        super.onParseView();
        String btnColor = attributes.get(ATTR_BTN_COLOR);
        if (btnColor != null && !btnColor.isEmpty()) {
            Integer color = parseColor(btnColor);
            if (color != null) {
                // This runs after the base background colour and drawable, so a readable button
                // colour replaces either one. An unreadable colour is reported by parseColor and
                // leaves the earlier background in place.
                getNativeView().setBackgroundColor(color);
            }
        }
    }

    /** Builds JButton components. */
    public static class Builder implements BaseView.IBuilder {

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JButton(viewConfig, viewCache, exception);
        }
    }
}
