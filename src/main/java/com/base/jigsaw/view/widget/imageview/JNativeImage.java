/*
 * An ImageView component for jigsaw pages. onParseView first applies the shared background
 * attributes, then reads code 513 as a drawable name and shows that resource as the image. The
 * Builder creates a new JNativeImage on each build call.
 */
package com.base.jigsaw.view.widget.imageview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * The "image" component: an image view. Code 513: name of the drawable shown.
 */
public class JNativeImage extends BaseView {

    public static final int ATTR_SRC = 513;

    public JNativeImage(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    @Override
    protected View createNativeView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void onParseView() {
        super.onParseView();
        String src = attributes.get(ATTR_SRC);
        if (src != null && !src.isEmpty()) {
            // For an unknown name, drawableId reports the fault through the exception receiver and
            // returns 0, so the image stays unset.
            int id = drawableId(src);
            if (id != 0) {
                ((ImageView) getNativeView()).setImageResource(id);
            }
        }
    }

    /** Builds JNativeImage components. */
    public static class Builder implements BaseView.IBuilder {

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JNativeImage(viewConfig, viewCache, exception);
        }
    }
}
