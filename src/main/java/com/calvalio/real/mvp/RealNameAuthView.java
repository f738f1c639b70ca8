package com.calvalio.real.mvp;

import com.calvalio.base.mvp.BaseView;
import com.calvalio.real.model.RealNameResModel;

/**
 * The real-name form as RealNamePresenter sees it.
 */
public interface RealNameAuthView extends BaseView {

    /** The server accepted the name and card; the user is marked verified. */
    void onAuthSuccess(RealNameResModel model);

    /** A local check, the encryption or the server refused; custom_message says why. */
    void onAuthFailed(RealNameResModel model);
}
