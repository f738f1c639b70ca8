package com.calvalio.pub.service;

import android.app.Activity;

import com.base.router.facade.template.IProvider;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;

/**
 * The heartbeat of the signed-in player, which GSCPubCommon starts after a sign-in and stops at
 * logout. The module that serves it is registered with the router, which finds it by this type.
 */
public interface HeartBeatService extends IProvider {

    /** Starts the heartbeat; listener hears when the server reports the account no longer valid. */
    void startHeart(Activity activity, AccountCallBackListener listener);

    void stopHeart(Activity activity);
}
