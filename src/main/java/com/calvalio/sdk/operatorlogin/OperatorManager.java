package com.calvalio.sdk.operatorlogin;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calvalio.sdk.operatorlogin.callback.IOperatorLoginListener;
import com.calvalio.sdk.operatorlogin.config.IOneKeyConfigProvider;
import com.calvalio.sdk.operatorlogin.model.OperatorModel;
import com.calvalio.sdk.operatorlogin.utils.OperatorType;

import java.util.HashMap;
import java.util.Map;

/**
 * The one-key login of the SIM's carrier. init picks the carrier from the SIM and sets up its
 * IOperatorLogin, found by class name in the operatorloginimpl module (a carrier whose class is
 * absent has no one-key login); the other calls go to that carrier. Each step is reported to the
 * registered IOneKeyConfigProvider.
 */
public class OperatorManager {

    private static final String TAG = "OperatorManager";

    private static final String IMPL_PACKAGE = "com.calvalio.sdk.operatorloginimpl.";

    private static final OperatorManager INSTANCE = new OperatorManager();

    /** The carrier set up by the last successful init; null before. */
    private IOperatorLogin operator;

    private IOneKeyConfigProvider configProvider;

    private OperatorManager() {
    }

    public static OperatorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerConfigProvider(IOneKeyConfigProvider provider) {
        this.configProvider = provider;
    }

    /**
     * Sets up the one-key login of the SIM's carrier; false when the SIM's carrier is unknown, has
     * no one-key login here, or lacks its credentials in the model.
     */
    public synchronized boolean init(Context context, OperatorModel operatorModel) {
        if (context == null || operatorModel == null) {
            return false;
        }
        OperatorType type = simOperatorType(context);
        if (operator != null && operator.currentOperatorType() == type) {
            return true;
        }
        IOperatorLogin candidate = create(type);
        boolean ready = candidate != null && candidate.init(context.getApplicationContext(), operatorModel);
        if (ready) {
            operator = candidate;
        }
        track("init", ready, type, ready ? 0 : -1, ready ? "" : "no one-key login for " + type);
        return ready;
    }

    /** Whether a carrier is set up for one-key login. */
    public synchronized boolean isAvailable() {
        return operator != null;
    }

    /** The carrier set up by init; null before. */
    public synchronized OperatorType currentOperatorType() {
        return operator == null ? null : operator.currentOperatorType();
    }

    /** The address of the set-up carrier's terms; "" before init. */
    public synchronized String agreementLinkUrl() {
        return operator == null ? "" : operator.agreementLinkUrl();
    }

    public void preLogin(Context context, IOperatorLoginListener listener) {
        IOperatorLogin current = current();
        if (current == null) {
            listener.onFailed(-1, "请先初始化");
            return;
        }
        current.preLogin(context, reporting("pre_login", current.currentOperatorType(), listener));
    }

    public void login(Context context, IOperatorLoginListener listener) {
        IOperatorLogin current = current();
        if (current == null) {
            listener.onFailed(-1, "请先初始化");
            return;
        }
        current.login(context, reporting("login", current.currentOperatorType(), listener));
    }

    private synchronized IOperatorLogin current() {
        return operator;
    }

    /**
     * Passes the carrier's answers on to the listener and reports each to the config provider.
     */
    private IOperatorLoginListener reporting(final String step, final OperatorType type, final IOperatorLoginListener listener) {
        return new IOperatorLoginListener() {
            @Override
            public void onPreGetPhoneNumber(String phoneNumber) {
                track(step, true, type, 0, "");
                listener.onPreGetPhoneNumber(phoneNumber);
            }

            @Override
            public void onFailed(int code, String message) {
                track(step, false, type, code, message);
                listener.onFailed(code, message);
            }

            @Override
            public void onGetAccessToken(String accessToken, String loginToken, String requestId) {
                track(step, true, type, 0, "");
                listener.onGetAccessToken(accessToken, loginToken, requestId);
            }
        };
    }

    private void track(String step, boolean success, OperatorType type, int code, String message) {
        IOneKeyConfigProvider provider;
        synchronized (this) {
            provider = configProvider;
        }
        if (provider == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("operator", type == null ? "" : type.getOperatorName());
        data.put("code", String.valueOf(code));
        data.put("message", message == null ? "" : message);
        provider.trackData(step, success ? "1" : "0", data);
    }

    /** The carrier of the SIM, from its operator code. */
    private static OperatorType simOperatorType(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? OperatorType.Other : OperatorType.fromSimOperator(telephony.getSimOperator());
        } catch (Throwable e) {
            return OperatorType.Other;
        }
    }

    /** The one-key login of the carrier, or null when its class is not in the build. */
    private static IOperatorLogin create(OperatorType type) {
        if (type == null || type == OperatorType.Other) {
            return null;
        }
        String className = IMPL_PACKAGE + type.name() + "Operator";
        try {
            return (IOperatorLogin) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            Log.w(TAG, "no one-key login for " + type + ": " + className);
            return null;
        }
    }
}
