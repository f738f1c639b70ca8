/*
 * Stand-in for the Unicom carrier SDK behind com.calvalio.progurad.OperatorAuthHelper: the
 * carrier's number check of the device's SIM. The SIM's number is the one the run gives in the
 * system property standin.phone. requestToken answers, on the main thread, with the JSON the
 * carrier sends: resultCode "100", and in resultData the masked number (fakeMobile) and a one-time
 * access code for that number (accessCode, see OutsideSignIn) that the SDK's server redeems; or
 * another resultCode and resultMsg when there is no app key, no SIM, or the check timed out.
 */
package com.calvalio.progurad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.standin.outside.OutsideSignIn;

import org.json.JSONException;
import org.json.JSONObject;

public final class OperatorAuthHelper {

    private static final OperatorAuthHelper INSTANCE = new OperatorAuthHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String apiKey;

    /** Raised by cancel and by each request, so an answer of an older request is dropped. */
    private int generation;

    private OperatorAuthHelper() {
    }

    public static OperatorAuthHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the app's key with the carrier; returns this helper.
     */
    public OperatorAuthHelper init(Context context, String apiKey, boolean debug) {
        this.apiKey = apiKey;
        return this;
    }

    /**
     * Checks the SIM's number with the carrier and answers the callback once, unless cancel comes
     * first. A timeout of 0 or less means no limit.
     */
    public void requestToken(long timeoutMillis, final TokenCallback callback) {
        final int request;
        synchronized (this) {
            request = ++generation;
        }
        final long startedAt = SystemClock.uptimeMillis();
        final String key = apiKey;
        final String phone = OutsideSignIn.user(OutsideSignIn.CARRIER);
        mainHandler.post(() -> {
            synchronized (OperatorAuthHelper.this) {
                if (request != generation) {
                    return;
                }
            }
            String answer;
            if (timeoutMillis > 0 && SystemClock.uptimeMillis() - startedAt > timeoutMillis) {
                answer = answer("1", "请求超时", null, null);
            } else if (TextUtils.isEmpty(key)) {
                answer = answer("1", "apiKey为空", null, null);
            } else if (phone == null) {
                answer = answer("1", "未检测到SIM卡或未开启移动数据", null, null);
            } else {
                answer = answer("100", "成功", mask(phone),
                        OutsideSignIn.issueCode(OutsideSignIn.CARRIER, phone));
            }
            callback.onResult(answer);
        });
    }

    /** Drops the answer of the request under way. */
    public synchronized void cancel() {
        generation++;
    }

    private static String answer(String resultCode, String resultMsg, String fakeMobile, String accessCode) {
        try {
            JSONObject json = new JSONObject();
            json.put("resultCode", resultCode);
            json.put("resultMsg", resultMsg);
            json.put("seq", String.valueOf(System.currentTimeMillis()));
            if (accessCode != null) {
                JSONObject data = new JSONObject();
                data.put("fakeMobile", fakeMobile);
                data.put("accessCode", accessCode);
                json.put("resultData", data);
            }
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The number with its middle four digits hidden, as carriers show it: 138****1234. */
    private static String mask(String phone) {
        if (phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
