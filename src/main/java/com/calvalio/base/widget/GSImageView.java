/*
 * An ImageView with no behaviour of its own: the three constructors just pass their arguments to
 * the matching ImageView constructors.
 */
package com.calvalio.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The SDK's image and icon-button view.
 */
public class GSImageView extends ImageView {

    public GSImageView(Context context) {
        super(context);
    }

    public GSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
