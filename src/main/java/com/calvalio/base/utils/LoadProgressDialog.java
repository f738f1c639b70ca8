package com.calvalio.base.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * The spinning dialog a screen shows while a request runs. A cancelable one may be closed with
 * the back key and by a touch outside it; one that is not stays until the screen dismisses it.
 */
public class LoadProgressDialog extends Dialog {

    public LoadProgressDialog(Context context, boolean cancelable) {
        super(context, ResourceUtil.getStyleId(context, "gsc_dialog"));
        setContentView(ResourceUtil.getLayoutId(context, "gsc_dialog_load_progress"));
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
