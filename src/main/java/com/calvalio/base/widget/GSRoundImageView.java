/*
 * Clips the usual ImageView drawing to a circle centred in the padded area, its radius half the
 * shorter side, reusing one Path on each draw.
 */
package com.calvalio.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to the largest circle that fits the view, as used for account avatars.
 */
public class GSRoundImageView extends ImageView {

    private final Path clip = new Path();

    public GSRoundImageView(Context context) {
        super(context);
    }

    public GSRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        clip.reset();
        // A 100 by 80 content area gives radius 40, so the sides of a wide image are cut off.
        clip.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // The clip is saved and restored so it covers only this image.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
