package com.calvalio.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The SDK's text and button view. A button can be tied to the fields it submits, so that it is
 * enabled only while none of them is empty.
 */
public class GSTextView extends TextView {

    private static final float DISABLED_ALPHA = 0.5f;

    public GSTextView(Context context) {
        super(context);
    }

    public GSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enables this view, now and on every edit, only while every one of the fields holds text;
     * a disabled one is drawn faded and takes no clicks.
     */
    public void attachToEditNotEmpty(final EditText... edits) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEnabled(edits);
            }
        };
        for (EditText edit : edits) {
            edit.addTextChangedListener(watcher);
        }
        updateEnabled(edits);
    }

    private void updateEnabled(EditText[] edits) {
        boolean allFilled = true;
        for (EditText edit : edits) {
            if (TextUtils.isEmpty(edit.getText())) {
                allFilled = false;
                break;
            }
        }
        setEnabled(allFilled);
        setAlpha(allFilled ? 1f : DISABLED_ALPHA);
    }
}
