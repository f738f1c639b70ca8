/*
 * Paints a dark, mostly opaque rounded box with a small upward triangle near its left corner, and
 * pads the top by the arrow's height so children sit below it.
 */
package com.calvalio.floatball.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A speech bubble whose arrow, at its left end, points up at the float ball; its children sit
 * inside the bubble below the arrow.
 */
public class BubbleRelativeLayout extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    private final RectF body = new RectF();

    private final float arrow;

    private final float radius;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Arrow height and half-width are 6dp and the corner radius is 8dp; at density 2 these are
        // 12px and 16px.
        arrow = 6 * density;
        radius = 8 * density;
        paint.setColor(0xE6000000);
        // A ViewGroup skips onDraw by default, so without this the bubble would not be painted.
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) arrow, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        body.set(0, arrow, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        // The tip sits at radius + 2 * arrow from the left, e.g. 16 + 24 = 40px, so the arrow's
        // base (28 to 52px) clears the rounded corner.
        float tip = radius + arrow * 2;
        path.moveTo(tip - arrow, arrow);
        path.lineTo(tip, 0);
        path.lineTo(tip + arrow, arrow);
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
