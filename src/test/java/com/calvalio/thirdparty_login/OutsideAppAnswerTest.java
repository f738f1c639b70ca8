package com.calvalio.thirdparty_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bilibili.warmsnow.wxapi.WXPayEntryActivity;
import com.calvalio.base.model.UpDataModel;
import com.standin.outside.OutsideSignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * WeChat and Douyin answer a sign-in request through the app's own entry activity, which
 * broadcasts a code their user's account can be had with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OutsideAppAnswerTest {

    private final StringBuilder failures = new StringBuilder();

    private final ILoginListener listener = new ILoginListener() {
        @Override
        public void onLoginSuccess(String authCode) {
        }

        @Override
        public void onFailure(String media, String err) {
            failures.append(media).append(':').append(err);
        }
    };

    @After
    public void tearDown() {
        UpDataModel.wxappid = null;
    }

    private static Intent answer() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void weChatAnswersThroughWxEntryActivity() {
        UpDataModel.wxappid = "wx-standin";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new WxLoginHandler(activity, "wx-standin", listener).login();

        Intent answer = answer();
        assertEquals("com.bilibili.warmsnow.wxapi.WXEntryActivity", answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();

        Intent result = lastBroadcast("com.base.login.wechat.result");
        assertEquals("", failures.toString());
        assertEquals(200, result.getIntExtra("status_code", -1));
        assertEquals(OutsideSignIn.user(OutsideSignIn.WECHAT),
                OutsideSignIn.redeemCode(OutsideSignIn.WECHAT, result.getStringExtra("status_msg")));
    }

    @Test
    public void douyinAnswersThroughTheCallersEntryActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DyLoginHandler(activity, "dy-standin", listener).login();

        Intent answer = answer();
        assertEquals(DyLoginHandler.DEFAULT_PATH_DY_ENTRY, answer.getComponent().getClassName());
        Robolectric.buildActivity(BaseDYEntryActivity.class, answer).create();

        Intent result = lastBroadcast("com.base.login.douyin.result");
        assertEquals("", failures.toString());
        assertEquals(200, result.getIntExtra("status_code", -1));
        assertEquals(OutsideSignIn.user(OutsideSignIn.DOUYIN),
                OutsideSignIn.redeemCode(OutsideSignIn.DOUYIN, result.getStringExtra("status_msg")));
    }
}
