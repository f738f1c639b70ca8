package com.calvalio.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing a layout given by the caller, whose chosen views report their clicks to one
 * listener. The dialog does not close itself on those clicks; the listener decides.
 */
public class CommonDialog extends Dialog {

    /**
     * Told which of the views given to setViewListener was clicked.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, int viewId);
    }

    public CommonDialog(Context context, int layoutId) {
        super(context, ResourceUtil.getStyleId(context, "gsc_dialog"));
        setContentView(layoutId);
    }

    /**
     * Makes a dialog of the layout on the context (an Activity) and shows it.
     */
    public static CommonDialog showDialog(Context context, int layoutId) {
        CommonDialog dialog = new CommonDialog(context, layoutId);
        dialog.show();
        return dialog;
    }

    /**
     * Whether a touch outside the dialog closes it.
     */
    public CommonDialog setOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Sends clicks on the views with these ids to the listener, with the id of the view clicked.
     * Ids that the layout does not hold are skipped.
     */
    public CommonDialog setViewListener(final OnCloseListener listener, int... viewIds) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, view.getId());
                }
            }
        };
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(click);
            }
        }
        return this;
    }
}
