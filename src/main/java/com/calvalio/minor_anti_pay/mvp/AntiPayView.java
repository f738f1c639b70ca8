package com.calvalio.minor_anti_pay.mvp;

import com.calvalio.base.mvp.BaseView;
import com.calvalio.minor_anti_pay.model.AntiPayResModel;

/**
 * The screen of the pay check: hears whether the order may go on to the cashier.
 */
public interface AntiPayView extends BaseView {

    /** The server let the order through (code "0"). */
    void onCheckSuccess(AntiPayResModel antiPayResModel);

    /** The server refused, or the check could not be made; the model carries code and messages. */
    void onCheckFailed(AntiPayResModel antiPayResModel);
}
