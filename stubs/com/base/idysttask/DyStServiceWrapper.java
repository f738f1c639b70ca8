/*
 * Stand-in for the outside Douyin reporting SDK's wrapper, which cannot be had. No reporting SDK is
 * present, so isValidSDK() is false, every report is dropped and DyStManager's reporting stays off.
 */
package com.base.idysttask;

import android.app.Activity;
import android.app.Application;

import com.base.idysttask.callback.InitCallback;
import com.base.idysttask.callback.TrackProvider;

import java.util.HashMap;

public class DyStServiceWrapper {

    public static final DyStServiceWrapper instance = new DyStServiceWrapper();

    private DyStServiceWrapper() {
    }

    public boolean isValidSDK() {
        return false;
    }

    public void setConfigProvider(ConfigProvider provider) {
    }

    public void setTrackProvider(TrackProvider provider) {
    }

    public void onApplicationCreated(Application application) {
    }

    public void init(Activity activity, InitCallback callback, HashMap<String, String> params) {
    }

    public void setGameActivity(Activity activity) {
    }

    public void onGameActive() {
    }

    public void onAccountRegister(String openId) {
    }

    public void onAccountLogin(String openId, long time) {
    }

    public void onRoleRegister(String accountId, String roleId) {
    }

    /** The SDK took the role login: never, with no SDK. */
    public boolean onRoleLogin(String roleId, String appId, long payMoney) {
        return false;
    }

    /** The SDK took the payment: never, with no SDK. */
    public boolean onPay(String openId, String orderId, String productName, long count, String serverId,
                         String channelId, String accountId) {
        return false;
    }
}
