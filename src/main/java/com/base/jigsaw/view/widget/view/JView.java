/*
 * A plain View component for jigsaw pages. It adds no codes of its own, so the inherited
 * onParseView applies only the background colour (code 5) and drawable (code 7). The Builder
 * creates a new JView on each build call.
 */
package com.base.jigsaw.view.widget.view;

import android.content.Context;
import android.view.View;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * The "view" component: a plain view showing a background colour or drawable.
 */
public class JView extends BaseView {

    public JView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    @Override
    protected View createNativeView(Context context) {
        // The BaseView constructor calls this before any attribute is set.
        return new View(context);
    }

    /** Builds JView components. */
    public static class Builder implements BaseView.IBuilder {

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JView(viewConfig, viewCache, exception);
        }
    }
}
