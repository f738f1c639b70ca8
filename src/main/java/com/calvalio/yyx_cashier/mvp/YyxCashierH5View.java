package com.calvalio.yyx_cashier.mvp;

import com.calvalio.base.mvp.BaseView;
import com.calvalio.yyx_cashier.model.YyxAddOrderResModel;
import com.calvalio.yyx_cashier.model.YyxQueryOrderResModel;

/**
 * The cloud-game cashier screen: hears the placed order, the platform's end of the payment and
 * the state of the order.
 */
public interface YyxCashierH5View extends BaseView {

    void addOrderSuccess(YyxAddOrderResModel res);

    /** The order could not be placed; retry is true for transport and unreadable answers. */
    void addOrderFailed(YyxAddOrderResModel res, boolean retry);

    /** The platform's cashier ended the payment with its code. */
    void payFinish(int code, String message, String payType);

    void queryOrderSuccess(YyxQueryOrderResModel res, String payType);

    void queryOrderFailed(YyxQueryOrderResModel res, String payType);
}
