/*
 * Wraps the CloudGameMessage singleton behind a single instance of its own, turning its listener
 * interfaces into this package's CloudGameCallback and CloudGamePayCallback. initSdk registers one
 * listener that forwards init, login-init and tracking events. pay2 starts a payment with a page
 * and service name and forwards that flow's events. Every public method here, and every forwarding
 * method, first lets PatchProxy take over the call.
 */
package com.calvalio.yyx.base;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.biligamesdk.cloudgame.message.CloudGameMessage;
import com.biligamesdk.cloudgame.message.CloudGameMessageListener;
import com.biligamesdk.cloudgame.message.CloudGamePayMessageListener;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Map;

public class CloudGameSdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The private constructor leaves SingletonHolder as the only place an instance is made.
     */
    private CloudGameSdk() {
    }

    public static CloudGameSdk getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18177, new Class[0],
                CloudGameSdk.class);
        if (result.isSupported) {
            return (CloudGameSdk) result.result;
        }
        // Unless PatchProxy supplies a result, every caller gets the same holder instance.
        return SingletonHolder.getInstance();
    }

    public void initSdk(Context context, CloudGameCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, this, changeQuickRedirect, false, 18178,
                new Class[]{Context.class, CloudGameCallback.class}, void.class).isSupported) {
            return;
        }
        // The listener keeps the given callback and calls it on each event, so a null callback
        // fails only when an event arrives, not at registration.
        CloudGameMessage.getInstance().init(context, new CloudGameMessageListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void messageInit(int code, String msg, String ext) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, ext}, this, changeQuickRedirect, false, 18180,
                        new Class[]{int.class, String.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Only a failed start is passed on, as code and msg; ext is dropped.
                if (code != 0) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void messageInitLogin(int code, String msg, String userID, String loginToken, boolean canUseBilibiliAccount) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg, userID, loginToken,
                                new Byte(canUseBilibiliAccount ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 18181,
                        new Class[]{int.class, String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                // The login token is the access key the server exchanges; msg is dropped.
                callback.onLoginResult(code, loginToken, context.getPackageName(), userID, canUseBilibiliAccount);
            }

            // sdkInit and messageCustom have empty bodies, so these events never reach the
            // callback.
            @Override
            public void sdkInit(int i, String s) {

            }

            @Override
            public void messageCustom(int i, String s, String s1) {

            }

            @Override
            public void reportTrackT(String key, Map<String, String> values) {
                if (PatchProxy.proxy(new Object[]{key, values}, this, changeQuickRedirect, false, 18182,
                        new Class[]{String.class, Map.class}, void.class).isSupported) {
                    return;
                }
                // Tracking events from the init listener go to the login callback's onReport.
                callback.onReport(key, values);
            }
        });

    }

    public void pay2(String pageName, String serviceName, CloudGamePayCallback callback) {
        if (PatchProxy.proxy(new Object[]{pageName, serviceName, callback}, this, changeQuickRedirect, false, 18179,
                new Class[]{String.class, String.class, CloudGamePayCallback.class}, void.class).isSupported) {
            return;
        }
        // Each pay2 call registers a new listener bound to that call's callback.
        CloudGameMessage.getInstance().pay(pageName, serviceName, new CloudGamePayMessageListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void messageInit(int i, String s, String s1) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, s1}, this, changeQuickRedirect, false, 18183,
                        new Class[]{int.class, String.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Unlike initSdk, the pay flow forwards messageInit with all three values under
                // the same name.
                callback.messageInit(i, s, s1);
            }

            @Override
            public void messagePayStart(int i, String s, String s1) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, s1}, this, changeQuickRedirect, false, 18184,
                        new Class[]{int.class, String.class, String.class}, void.class).isSupported) {
                    return;
                }
                callback.onPayStart(i, s, s1);
            }

            @Override
            public void messagePayFinish(int i, String s, String s1) {
                if (PatchProxy.proxy(new Object[]{new Integer(i), s, s1}, this, changeQuickRedirect, false, 18185,
                        new Class[]{int.class, String.class, String.class}, void.class).isSupported) {
                    return;
                }
                callback.onPayFinish(i, s, s1);
            }

            @Override
            public void reportTrackT(String key, Map<String, String> values) {
                if (PatchProxy.proxy(new Object[]{key, values}, this, changeQuickRedirect, false, 18186,
                        new Class[]{String.class, Map.class}, void.class).isSupported) {
                    return;
                }
                callback.onReportTrack(key, values);
            }
        });
    }

    /**
     * The JVM creates instance when this nested class is first used, which is the first
     * getInstance call; the field is public and not final, so reassigning it changes what
     * getInstance returns.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static CloudGameSdk instance = new CloudGameSdk();

        public static CloudGameSdk getInstance() {
            return instance;
        }
    }
}
