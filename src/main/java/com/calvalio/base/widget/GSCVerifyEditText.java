/*
 * A six-digit code field that draws a row of boxes in place of the usual edit text. The
 * constructor limits input to six digits and adds a watcher that passes each change to
 * onCodeChanged, which tells the listeners. onDraw never calls the EditText drawing, so only the
 * boxes and digits show, redrawn each time from the current text and text colour.
 */
package com.calvalio.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.calvalio.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The input of a verification code: six digits, each drawn in a box of its own. Listeners hear of
 * the first digit typed and of every time the six are complete.
 */
public class GSCVerifyEditText extends EditText {

    /**
     * Told of the input's progress.
     */
    public interface InputCompleteListener {
        /** All digits are typed; text holds them. */
        void complete(String text);

        /** The first digit was typed; told once. */
        void firstInput();
    }

    public static final int CODE_LENGTH = 6;

    private final List<InputCompleteListener> listeners = new ArrayList<>();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * Set on the first non-empty text and never cleared, so firstInput is told once per view, even
     * if the text is emptied and typed again.
     */
    private boolean typed;

    public GSCVerifyEditText(Context context) {
        this(context, null);
    }

    public GSCVerifyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public GSCVerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Text of length CODE_LENGTH is thus the full code; complete fires on each edit that
        // reaches it, e.g. again after a digit is deleted and retyped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
        digitPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
    }

    public void addInputCompleteListener(InputCompleteListener listener) {
        // Null and repeat listeners are skipped, so each listener is told once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void onCodeChanged(String code) {
        if (!typed && code.length() > 0) {
            typed = true;
            // Listeners are called from a copy, so one that adds another listener while being told
            // does not break the loop.
            for (InputCompleteListener listener : new ArrayList<>(listeners)) {
                listener.firstInput();
            }
        }
        if (code.length() == CODE_LENGTH) {
            for (InputCompleteListener listener : new ArrayList<>(listeners)) {
                listener.complete(code);
            }
        }
    }

    /**
     * Draws the boxes side by side across the view, the digits typed so far centred in them, and
     * the next box to fill in full colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float gap = DensityUtil.dip2px(getContext(), 8);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Side is the smaller of the height and a sixth of the width left after five gaps: width
        // 340, gap 16, height 40 gives min(40, 43.3) = 40, and the 320-wide row starts 10 in from
        // the left padding.
        float side = Math.min(height, (width - gap * (CODE_LENGTH - 1)) / CODE_LENGTH);
        float start = left + (width - side * CODE_LENGTH - gap * (CODE_LENGTH - 1)) / 2f;
        float boxTop = top + (height - side) / 2f;
        String code = getText().toString();
        int color = getCurrentTextColor();
        digitPaint.setColor(color);
        digitPaint.setTextSize(getTextSize());
        Paint.FontMetrics metrics = digitPaint.getFontMetrics();
        // Insetting by half the stroke width keeps the outline, which is drawn centred on the rect
        // edge, inside the square.
        float half = boxPaint.getStrokeWidth() / 2f;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float boxLeft = start + i * (side + gap);
            box.set(boxLeft + half, boxTop + half, boxLeft + side - half, boxTop + side - half);
            // Only the box at index code length, the next to fill, gets the full text colour; the
            // others keep its RGB at alpha 0x66, and with six digits typed none is highlighted.
            boxPaint.setColor(i == code.length() ? color : (color & 0x00FFFFFF) | 0x66000000);
            canvas.drawRoundRect(box, side / 8f, side / 8f, boxPaint);
            if (i < code.length()) {
                // Ascent is negative, so ascent -30 and descent 8 put the baseline 11 below the
                // box centre, centring the digit.
                float baseline = box.centerY() - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(code.substring(i, i + 1), box.centerX(), baseline, digitPaint);
            }
        }
    }
}
