package com.calvalio.captcha;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.captcha.model.CaptchaResModel;

import com.google.gson.Gson;

/**
 * What the captcha page calls, as the script object "BiliJsObject": it hands back the solved
 * captcha, which goes to the screen that asked for it (CallbackManager, under the key of the
 * captcha type, as Parcelable "cb_captcha"), or gives up, which reports no result. Either way the
 * captcha screen closes.
 */
public class CaptchaJsBridge {

    private final Activity activity;
    private final CaptchaResModel captcha;
    private final String captchaType;
    private final String trackType;

    public CaptchaJsBridge(Activity activity, CaptchaResModel captcha, String captchaType, String trackType) {
        this.activity = activity;
        this.captcha = captcha;
        this.captchaType = captchaType;
        this.trackType = trackType;
    }

    /**
     * The page solved the captcha. result is the answer as JSON: challenge, validate and seccode
     * for geetest, or code for a picture check. The captcha's own type and token fill what the
     * page leaves out.
     */
    @JavascriptInterface
    public void captchaResult(String result) {
        CaptchaH5Model model = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, CaptchaH5Model.class);
        if (model == null) {
            model = new CaptchaH5Model();
        }
        if (TextUtils.isEmpty(model.captcha_type) && captcha != null) {
            model.captcha_type = captcha.captcha_type;
        }
        if (TextUtils.isEmpty(model.ctoken) && captcha != null) {
            model.ctoken = captcha.image_token;
        }
        EventTracker.track("verify", "finish", EventType.API,
                new TrackParamsBuilder().put("type", trackType).put("result", "1").build());
        report(model);
    }

    /**
     * The player closed the captcha on the page.
     */
    @JavascriptInterface
    public void closeCaptcha() {
        EventTracker.track("verify", "finish", EventType.API,
                new TrackParamsBuilder().put("type", trackType).put("result", "0").build());
        report(null);
    }

    private void report(final CaptchaH5Model model) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("cb_captcha", model);
                CallbackManager.getInstance().getCallback().callback(callbackKey(captchaType), bundle);
                activity.finish();
            }
        });
    }

    /**
     * The CallbackManager key under which the screen that opened a captcha of this type waits for
     * it; the same keys CaptchaActivity reports to when it is left.
     */
    public static String callbackKey(String captchaType) {
        if (TextUtils.equals(captchaType, "captcha_initiative")) {
            return "cb_captcha_initiative";
        } else if (TextUtils.equals(captchaType, "captcha_initiative_pub")) {
            return "cb_captcha_initiative_pub";
        } else if (TextUtils.equals(captchaType, "captcha_initiative_acct")) {
            return "cb_captcha_initiative_acct";
        } else if (TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_mobile")
                || TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_email")) {
            return "cb_captcha_account_unregister";
        }
        return "cb_captcha";
    }
}
