package com.calvalio.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.calvalio.base.constants.EventType;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.widget.GSCheckTextView;

/**
 * Asks the user to accept the terms of a screen whose terms box is not ticked yet, before the
 * action the user chose goes on. The dialog repeats the screen's terms text, links included.
 */
public class LoginAgreementDialog {

    /**
     * Shows the dialog; agreeing ticks the screen's box and goes on with the action.
     *
     * @param page     page the dialog's events are tracked under; empty tracks nothing
     * @param listener told when the user agrees, with the dialog and the id of the agree button
     */
    public static void showLicenseDialog(GSCheckTextView checkView, String page, CommonDialog.OnCloseListener listener) {
        showLicenseDialog(checkView, page, true, listener);
    }

    /**
     * Shows the dialog.
     *
     * @param checkOnAgree whether agreeing also ticks the screen's box; when not, the user is
     *                     asked again at the next action
     */
    public static void showLicenseDialog(final GSCheckTextView checkView, final String page, final boolean checkOnAgree,
                                         final CommonDialog.OnCloseListener listener) {
        final Context context = checkView.getContext();
        final int submitId = ResourceUtil.getId(context, "tv_gs_dialog_license_submit");
        final int cancelId = ResourceUtil.getId(context, "tv_gs_dialog_license_cancel");
        CommonDialog dialog = CommonDialog.showDialog(context, ResourceUtil.getLayoutId(context, "gsc_dialog_login_license"))
                .setOnTouchOutside(false)
                .setViewListener(new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int viewId) {
                        dialog.dismiss();
                        if (viewId == submitId) {
                            track(page, "agree");
                            if (checkOnAgree) {
                                checkView.setChecked(true);
                            }
                            if (listener != null) {
                                listener.onClick(dialog, viewId);
                            }
                        } else if (viewId == cancelId) {
                            track(page, "disagree");
                        }
                    }
                }, submitId, cancelId);
        GSCheckTextView content = dialog.findViewById(ResourceUtil.getId(context, "tv_gs_dialog_license_content"));
        content.setCompoundDrawVisible(false);
        content.setText(checkView.getText());
        if (!TextUtils.isEmpty(page)) {
            EventTracker.track(page, "confirm_page", EventType.VIEW, null);
        }
    }

    private static void track(String page, String name) {
        if (!TextUtils.isEmpty(page)) {
            EventTracker.track(page, name, EventType.CLICK, null);
        }
    }
}
