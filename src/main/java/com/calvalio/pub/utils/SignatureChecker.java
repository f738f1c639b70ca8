/*
 * Compares the running APK's signature with one expected value, and two remote feature flags
 * decide whether a mismatch blocks or only warns. checkSignature reads both flags through
 * isSignatureForced and isSignatureRemindOnly and compares the value with DeviceUtil's real-time
 * signature. Any message goes out through showToastOnMainThread, so the check can be called off
 * the main thread.
 */
package com.calvalio.pub.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.toast.ToastUtils;
import com.base.featureflag.FeatureFlagsAPI;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.pub.GSCPubCommon;

public class SignatureChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*签名校验*/
    public static boolean isSignatureForced() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16890, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // A flag counts as on only when its value is exactly "1"; "0" is passed as the fallback,
        // so a missing flag reads as off.
        return "1".equals(FeatureFlagsAPI.getInstance().getFeatureFlagByKey(
                "verify_signature_force", "0"));
    }

    public static boolean isSignatureRemindOnly() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16891, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return "1".equals(FeatureFlagsAPI.getInstance().getFeatureFlagByKey(
                "verify_signature_only_remind", "0"));
    }

    public static boolean checkSignature(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16892, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Debug builds always pass and skip both flag checks.
        if(GSCPubCommon.isDebug) return  true;

        // In forced mode a mismatch returns false and shows the vsf_msg flag text, or the built-in
        // default. A match falls through to the reminder check.
        if (SignatureChecker.isSignatureForced()) { //强制签名校验

            //与官方包签名比对
            if (!"4502a02a00395dec05a4134ad593224d".equals(DeviceUtil.getInstance().getAPKSign(ValueType.REAL_TIME))) {

                SignatureChecker.showToastOnMainThread(FeatureFlagsAPI.getInstance().getFeatureFlagByKey(
                        "vsf_msg",
                        "请下载并安装官方游戏包后重试！"));
                return false;
            }

        }
        // Reminder mode only shows the vsor_msg text and never changes the result. With only this
        // flag on, a mismatch still returns true.
        if (SignatureChecker.isSignatureRemindOnly()) { //仅提醒

            if (!"4502a02a00395dec05a4134ad593224d".equals(DeviceUtil.getInstance().getAPKSign(ValueType.REAL_TIME))) {

                SignatureChecker.showToastOnMainThread(FeatureFlagsAPI.getInstance().getFeatureFlagByKey(
                        "vsor_msg",
                        "当前游戏非官方版本，请尽快下载官服包！"));
            }
        }

        return true;
    }

    public static void showToastOnMainThread(String message) {
        if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 16893, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if(TextUtils.isEmpty(message)) return;
        // Posting to a Handler on the main looper lets callers on any thread show the toast. Empty
        // messages are dropped before posting.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16894, new Class[0], void.class).isSupported) {
                    return;
                }
                ToastUtils.showToast(message);
            }
        });
    }
}
