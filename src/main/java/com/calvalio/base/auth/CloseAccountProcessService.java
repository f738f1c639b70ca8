package com.calvalio.base.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

import org.json.JSONObject;

/**
 * The account unregister flow (/auth/close_account). Its screens end it with a result whose
 * "data" says whether an application was made ({"enabled":"true","voucher_no":...}); the game
 * hears the same result under "key_account_unregister". Once the account has applied it is in its
 * waiting period and signed out of the session, so nothing signs it in again by itself.
 */
@Route(path = "/auth/close_account")
public class CloseAccountProcessService implements RouteProcessService {

    private static final String TAG = "CloseAccountProcess";

    @Override
    public void init(Context context) {
    }

    @Override
    public void notifyFinish() {
    }

    @Override
    public void notifyFinish(Bundle result) {
        String data = result == null ? null : result.getString("data");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            if (!"true".equals(new JSONObject(data).optString("enabled"))) {
                return;
            }
        } catch (Exception e) {
            Log.w(TAG, "unreadable unregister result " + data);
            return;
        }
        UserInfoService userInfo = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
        if (userInfo != null) {
            userInfo.clearCurrentUserLoginState();
        }
    }

    @Override
    public void notifyCancel() {
    }

    @Override
    public void notifyInterrupt() {
    }
}
