package com.base.jigsaw.view.widget.textview;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;

/**
 * The "gsText" component: a text view taking the same codes as JNativeTextView.
 */
public class JGSTextView extends JNativeTextView {

    public JGSTextView(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
        super(viewConfig, viewCache, exception);
    }

    /** Builds JGSTextView components. */
    public static class Builder implements BaseView.IBuilder {

        @Override
        public BaseView build(ViewConfig viewConfig, ViewCache viewCache, IJException exception) {
            return new JGSTextView(viewConfig, viewCache, exception);
        }
    }
}
