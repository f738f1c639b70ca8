package com.calvalio.cashier_h5.mvp;

import android.os.Looper;
import android.text.TextUtils;

import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.UserInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Verifies a PayPal payment with the server that took it, waiting for the answer. It is for the
 * pending-order queue's worker threads: on the main thread, where the answer is delivered, it
 * gives null at once.
 */
public class OrderVerifyApi {
    private static final long TIMEOUT_SECONDS = 30;

    /**
     * The payment's status for the order ("1" paid, "0" still waiting) as the server at host
     * answers it for the signed-in user; null when the request fails, the server refuses, the
     * answer cannot be read or does not come in time (the queue then tries again).
     */
    public static String verifyPaypalOrder(String host, String bsOrder, String paymentId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UpDataModel.getUid());
        params.put("access_key", UpDataModel.getAccess_key());
        params.put("bs_trade_no", bsOrder);
        params.put("payment_id", paymentId);
        final CountDownLatch done = new CountDownLatch(1);
        final String[] reply = new String[1];
        new PaypalVerifyModel().execute(host, params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }

            @Override
            public void onFailure(String message, int code) {
                UserInfoUtils.logData("paypal_verify_failed", code + " " + message);
            }

            @Override
            public void onComplete() {
                done.countDown();
            }
        });
        try {
            if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS) || reply[0] == null) {
                return null;
            }
            JSONObject answer = new JSONObject(reply[0]);
            return TextUtils.equals("0", answer.optString("code")) ? answer.optString("status", null) : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (JSONException e) {
            return null;
        }
    }
}
