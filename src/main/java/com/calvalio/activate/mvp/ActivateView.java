package com.calvalio.activate.mvp;

import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.mvp.BaseView;

/**
 * The activation code screen.
 */
public interface ActivateView extends BaseView {
    /** The server took the code: the account is activated. */
    void onActivateSuccess(BaseResModel successModel);

    /** The code was refused or could not be sent; custom_message says why. */
    void showActivateError(BaseResModel errorModel);
}
