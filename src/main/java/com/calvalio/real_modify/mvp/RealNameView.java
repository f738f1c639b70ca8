package com.calvalio.real_modify.mvp;

import com.calvalio.base.mvp.BaseView;
import com.calvalio.real_modify.model.RealNameResModel;

/**
 * The real-name screens of real_modify as their RealNamePresenter sees them.
 */
public interface RealNameView extends BaseView {

    /** The real-name submission was accepted. */
    void onAuthSuccess(RealNameResModel model);

    /** The real-name submission failed; custom_message says why. */
    void onAuthFailure(RealNameResModel model);

    /** The server confirmed the access key (code "0"); the answer may carry a friendly_reminder. */
    void onReminderUpdate(RealNameResModel model);

    /** The access-key confirmation failed or was refused. */
    void onAuthResult(RealNameResModel model);
}
