package com.briviza;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.router.facade.annotation.Route;
import com.briviza.model.LoginQRScanModel;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.interfaces.In2Callback;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ILoginQRScanService;
import com.calvalio.base.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * The scanning side of QR code login: this device's signed-in user vouches for a ticket shown on
 * another device. Confirming tells the server the ticket was scanned (check) and then lets it sign
 * the other device in as this user (confirm). The outcome of the scan, confirmed or refused, is
 * kept as its result bundle.
 */
@Route(path = "/gsc_login_qrcode_library/LoginQRScanServiceImpl")
public class LoginQRScanServiceImpl implements ILoginQRScanService {

    private static final String BUSY_MESSAGE = "前方拥堵请稍候";

    public LoginQRScanModel scanModel;

    /** The result of the last scan: "code" and "message". */
    public Bundle callBackBundle;

    @Override
    public void init(Context context) {
        scanModel = new LoginQRScanModel();
        scanModel.setServiceName("briviza");
        scanModel.setPageName("LoginQRScanServiceImpl");
    }

    @Override
    public void setCallBackBundle(String code, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("message", message);
        callBackBundle = bundle;
    }

    /**
     * Checks and then confirms the ticket as the current user. The callback hears the server's
     * message on success, the message to show on failure, and completes either way.
     */
    @Override
    public void confirmQRLogin(final String ticket, final In2Callback callback) {
        UserInfoModel user = UserDbManager.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.access_key)) {
            finish(callback, "-101", "请先登录后再扫码", false);
            return;
        }
        if (TextUtils.isEmpty(ticket)) {
            finish(callback, "-1", "二维码无效", false);
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("ticket", ticket);
        params.put("uid", user.uid);
        params.put("access_key", user.access_key);
        params.put("version", "3");
        scanModel.executeQRCheck(params, new Step(callback) {
            @Override
            void onAccepted(BaseResModel res) {
                scanModel.executeQRConfirm(params, new Step(callback) {
                    @Override
                    void onAccepted(BaseResModel confirmed) {
                        finish(callback, confirmed.code, confirmed.message, true);
                    }
                });
            }
        });
    }

    private void finish(In2Callback callback, String code, String message, boolean success) {
        setCallBackBundle(code, message);
        if (success) {
            callback.onSuccess(message);
        } else {
            callback.onFailed(message);
        }
        callback.onComplete();
    }

    /**
     * One request of the scan: code "0" goes on to onAccepted; anything else ends the scan as a
     * failure with its message.
     */
    private abstract class Step implements ModelCallback<String> {
        private final In2Callback callback;

        Step(In2Callback callback) {
            this.callback = callback;
        }

        abstract void onAccepted(BaseResModel res);

        @Override
        public void onSuccess(String body) {
            BaseResModel res;
            try {
                res = new Gson().fromJson(body, BaseResModel.class);
            } catch (Throwable th) {
                UserInfoUtils.logExData("qrcode_scan", th);
                finish(callback, "-11", BUSY_MESSAGE, false);
                return;
            }
            if (res != null && TextUtils.equals("0", res.code)) {
                onAccepted(res);
            } else if (res == null) {
                finish(callback, "-11", BUSY_MESSAGE, false);
            } else {
                finish(callback, res.code, ErrorFactory.create(res.server_message, res.message, res.code), false);
            }
        }

        @Override
        public void onFailure(String message, int code) {
            finish(callback, String.valueOf(code), message, false);
        }

        @Override
        public void onComplete() {
        }
    }
}
