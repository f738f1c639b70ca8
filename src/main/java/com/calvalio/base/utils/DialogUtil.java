package com.calvalio.base.utils;

import android.content.Context;

import com.calvalio.progurad.LoadProgressDialogManager;

/**
 * Makes the progress dialogs of the SDK's screens and modules.
 */
public class DialogUtil {

    private static final DialogUtil INSTANCE = new DialogUtil();

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A new progress dialog on the context that the user cannot close; the caller shows and
     * dismisses it. Null when the context is null or the dialog cannot be made on it.
     */
    public LoadProgressDialog getProgress(Context context) {
        return LoadProgressDialogManager.getInstance().createDefaultDialog(context);
    }
}
