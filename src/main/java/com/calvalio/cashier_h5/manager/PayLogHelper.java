/*
 * Sends a "pay" event to the logging service, which it finds through the router, with the trade
 * number and payment method in a map. Any failure, including a missing service or a failed cast,
 * is swallowed, so logging can't disrupt the caller.
 */
package com.calvalio.cashier_h5.manager;

import com.base.router.launcher.Router;
import com.calvalio.base.service.ILogService;

import java.util.HashMap;

public class PayLogHelper {

    public static void logPayEvent(String host, String bsTradeNo, String payMethod) {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("bs_trade_no", bsTradeNo);
            data.put("payMethod", payMethod);
            ILogService service = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
            service.logData(host, "pay", "gsc_cashier_h5_library", "3", data);
        } catch (Exception e) {
        }
    }
}
