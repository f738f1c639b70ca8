/*
 * A router provider whose two calls each start a sign-in from an Activity and report the outcome
 * to an InLoginCallback.
 */
package com.calvalio.base.service;

import android.app.Activity;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.interfaces.InLoginCallback;

/**
 * Sign-in through an outside app (WeChat, Douyin).
 */
public interface ILoginThirdpartyService extends IProvider {
    void loginByWechat(Activity activity, InLoginCallback callback);

    void loginByDouYin(Activity activity, InLoginCallback callback);
}
