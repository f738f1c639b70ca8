package com.calvalio.cashier_h5.mvp;

import com.calvalio.base.mvp.BaseView;
import com.calvalio.cashier_h5.model.AddPayOrderResModel;
import com.calvalio.cashier_h5.model.QueryPayOrderResModel;

/**
 * The cashier screen: hears the placed order and the state of the order when it asks.
 */
public interface CashierH5View extends BaseView {

    void addOrderSuccess(AddPayOrderResModel res);

    /** The order could not be placed; res carries the code and the text to show. */
    void addOrderFailed(AddPayOrderResModel res);

    void queryOrderSuccess(QueryPayOrderResModel res);

    /** The state could not be had; res carries the code and the text to show. */
    void queryOrderFailed(QueryPayOrderResModel res);
}
