/*
 * Keeps one shared order manager. Each payment is registered with it before the cashier activity's
 * presenter is asked to check that order.
 */
package com.calvalio.cashier_h5;

import android.content.Context;

import com.calvalio.cashier_h5.manager.PaypalOrderManager;
import com.calvalio.cashier_h5.manager.PaypalOrderV2Info;

public class PaypalPayHelper {

    public static PaypalOrderManager orderManager;

    /**
     * initOrderManager must run first; until it does, orderManager is null and addOrder throws.
     */
    public static void payWithPaypal(String host, CashierH5Activity cashierH5Activity, String paymentId, String bsOrder) {

        // The host is set apart from the constructor, which takes only the two order ids.
        PaypalOrderV2Info info = new PaypalOrderV2Info(bsOrder, paymentId);
        info.setHost(host);
        orderManager.addOrder(info);

        cashierH5Activity.mPresenter.checkPaypalOrder(host, bsOrder, paymentId);

    }

    public static void initOrderManager(Context context) {

        orderManager = new PaypalOrderManager(context);
        // Verifies again the orders left unverified by earlier runs.
        orderManager.resumeProcessing();
    }
}
