/*
 * Adapts the pending queue to PayPal orders kept in their own preference file and key. process
 * casts each queued item to PaypalOrderV2Info and checks its status with the server.
 */
package com.calvalio.cashier_h5.manager;

import android.content.Context;

import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cashier_h5.mvp.OrderVerifyApi;
import com.http.lib.exception.HttpException;

import java.io.IOException;

public class PaypalOrderManager extends PendingOrderQueue {

  public PaypalOrderManager(Context context) {
    super("bsgamesdk_paypal_order", "paypal_verify", context);
  }

  public boolean verify(PaypalOrderV2Info order) {
    UserInfoUtils.logData("PaypalVerifyManager_execute");
    String status = OrderVerifyApi.verifyPaypalOrder(order.getHost(), order.getBsOrder(), order.getPaymentId());
    UserInfoUtils.logData("PaypalVerifyManager_execute_result" + status);

    // "1" or "2" returns false, so the retry loop drops the order; any other status, null
    // included, keeps it for another try.
    if ("1".equals(status) || "2".equals(status)) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public boolean process(Object order) throws IOException, HttpException {
    return verify((PaypalOrderV2Info) order);
  }
}
