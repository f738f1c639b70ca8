/*
 * Signs in through each path other than the password form, end to end against a fresh local SDK
 * server. setUp gives the server a login_option list with three providers at levels 1 to 3, their
 * app ids and a quick-login config, then starts the game; tearDown clears the phone property and
 * stops everything. Each test asks UnityAgent to log in, brings up every screen the program starts
 * via open, and presses views by resource name. signedIn then passes the welcome and reads
 * Login_result. The expected uid comes from the server's own records, looked up either by phone or
 * as the account linked to the outside user.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.loginResult;
import static com.bilibili.warmsnow.StartHarness.passWelcome;
import static com.bilibili.warmsnow.StartHarness.type;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.bilibili.warmsnow.wxapi.WXPayEntryActivity;
import com.calvalio.apple.AppleBindActivity;
import com.calvalio.apple.AppleBindSuccessActivity;
import com.calvalio.apple.AppleLoginActivity;
import com.calvalio.apple.AppleLoginWebActivity;
import com.calvalio.apple.AppleSMSCodeActivity;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.oauth_login.OAuthLoginActivity;
import com.calvalio.one_key.OneKeyLoginActivity;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.calvalio.thirdparty_login.BaseDYEntryActivity;
import com.calvalio.thirdparty_login.DyLoginAssistActivity;
import com.calvalio.thirdparty_login.WxLoginAssistActivity;
import com.standin.outside.OutsideSignIn;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.ConfigEndpoints;
import com.standin.sdkserver.SdkServer;
import com.standin.sdkserver.ThirdpartyEndpoints;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.bili.activities.login.SSOActivity;

/**
 * The other ways to sign in, each from Unity's login through the start and the screens' own
 * buttons to Login_result 0 for the user signed in: one-key (the SIM's number), the companion
 * app, WeChat, Douyin and Apple (through Apple's sign-in page, whose link is followed as a browser
 * would); a refused Apple config signs nobody in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdpartyLoginTest {

    /**
     * Handed to the one-key flow through a system property; the account signed in must be the one
     * the server keeps for this number.
     */
    private static final String SIM_NUMBER = "13800001234";

    private SdkServer server;

    /**
     * Used to reach the package manager, the telephony service and the record of started
     * activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        ConfigEndpoints config = ConfigEndpoints.of(server);
        // Offers three outside providers in level order; the Chinese names are the labels shown on
        // screen.
        config.setSetting("login_option", "[{\"name\":\"微信\",\"level\":\"1\",\"loginType\":\"WECHAT\"},"
                + "{\"name\":\"抖音\",\"level\":\"2\",\"loginType\":\"DOUYIN\"},"
                + "{\"name\":\"Apple\",\"level\":\"3\",\"loginType\":\"APPLE\"}]");
        config.setSetting("third_login_param",
                "{\"WECHAT\":{\"app_id\":\"wx-standin\"},\"DOUYIN\":{\"app_id\":\"dy-standin\"}}");
        // Turns quick login on with an api key and a limit of 5, for the one-key test.
        config.setSetting("config_quick_login",
                "{\"quick_login_switch\":\"true\",\"unicom_apikey\":\"unicom-standin\",\"quick_login_limit\":\"5\"}");
        app = RuntimeEnvironment.getApplication();
        // The game starts only after the settings are in place, so the config fetched at start
        // already carries them.
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        // Cleared so that a later test does not inherit the SIM number.
        System.clearProperty("standin.phone");
        StartHarness.stopGame(server);
    }

    @Test
    public void oneKeyLoginSignsInTheSimsNumber() throws Exception {
        System.setProperty("standin.phone", SIM_NUMBER);
        // Gives the shadowed telephony service a SIM operator, so the one-key flow finds a SIM to
        // read.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");

        UnityAgent.getInstance().login();
        OneKeyLoginActivity oneKey = open(OneKeyLoginActivity.class);
        // The one-key screen fills in asynchronously, so this waits until its root view is visible
        // before pressing anything.
        await(() -> oneKey.findViewById(ResourceUtil.getId(oneKey, "ll_one_key_root")).getVisibility() == View.VISIBLE);
        click(oneKey, "tv_gsc_phone_terms");
        click(oneKey, "tv_gsc_one_key");

        // The uid must belong to the server's account for the SIM number.
        JSONObject data = signedIn();
        assertEquals(String.valueOf(accountOfPhone(SIM_NUMBER).uid), data.getString("uid"));
    }

    @Test
    public void companionAppSignInLogsItsUserIn() throws Exception {
        // Installs a companion package with both packageName and applicationInfo set, so lookups
        // through either find it.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "tv.danmaku.bili";
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = "tv.danmaku.bili";
        shadowOf(app.getPackageManager()).installPackage(companion);

        UnityAgent.getInstance().login();
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        // Backs out of phone login; open then waits for the OAuth screen the flow starts next.
        click(phone, "iv_gs_title_back");
        OAuthLoginActivity oauth = open(OAuthLoginActivity.class);
        click(oauth, "tv_gsc_phone_terms");
        click(oauth, "tv_gsc_auth");
        // The sign-in request goes to SSOActivity; building that activity and handing its result
        // code and Intent back to the OAuth screen plays the companion app's answer.
        Intent request = awaitStarted(app, SSOActivity.class);
        SSOActivity sso = Robolectric.buildActivity(SSOActivity.class, request).setup().get();
        shadowOf(oauth).receiveResult(request, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());

        JSONObject data = signedIn();
        Accounts.Account account = ThirdpartyEndpoints.of(server)
                .linkedAccount(OutsideSignIn.COMPANION, OutsideSignIn.user(OutsideSignIn.COMPANION));
        assertEquals(String.valueOf(account.uid), data.getString("uid"));
    }

    @Test
    public void weChatLoginLogsTheWeChatUserIn() throws Exception {
        UnityAgent.getInstance().login();
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        click(phone, "tv_gsc_phone_terms");
        click(phone, "iv_gsc_wechat_login");
        open(WxLoginAssistActivity.class);
        // The answer is addressed to the package's .wxapi.WXEntryActivity; it is run through
        // WXPayEntryActivity, which is built from that same Intent.
        Intent answer = awaitStarted(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();

        JSONObject data = signedIn();
        Accounts.Account account = ThirdpartyEndpoints.of(server)
                .linkedAccount(OutsideSignIn.WECHAT, OutsideSignIn.user(OutsideSignIn.WECHAT));
        assertEquals(String.valueOf(account.uid), data.getString("uid"));
    }

    @Test
    public void douyinLoginLogsTheDouyinUserIn() throws Exception {
        UnityAgent.getInstance().login();
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        click(phone, "tv_gsc_phone_terms");
        click(phone, "iv_gsc_douyin_login");
        open(DyLoginAssistActivity.class);
        // The Douyin answer arrives through BaseDYEntryActivity after the assist screen starts.
        open(BaseDYEntryActivity.class);

        JSONObject data = signedIn();
        Accounts.Account account = ThirdpartyEndpoints.of(server)
                .linkedAccount(OutsideSignIn.DOUYIN, OutsideSignIn.user(OutsideSignIn.DOUYIN));
        assertEquals(String.valueOf(account.uid), data.getString("uid"));
    }

    @Test
    public void appleLoginBindsAPhoneAndLogsItsAccountIn() throws Exception {
        String mobile = "13700005678";
        UnityAgent.getInstance().login();
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        // Waits until the area list has loaded before the Apple flow begins.
        await(() -> !AreaManager.getInstance().getCountryList().isEmpty());
        click(phone, "tv_gsc_phone_terms");
        click(phone, "iv_gsc_apple_login");
        AppleLoginWebActivity page = open(AppleLoginWebActivity.class);
        // Waits until the sign-in page has loaded, then follows its link the way a browser would;
        // followLink must report that it succeeded.
        await(() -> shadowOf(page.signInPage).getLastLoadedUrl() != null);
        assertTrue(StartHarness.followLink(page.signInPage));
        open(AppleLoginActivity.class);

        AppleBindActivity bind = open(AppleBindActivity.class);
        type(bind, "et_gsc_apple_phone", mobile);
        click(bind, "tv_gsc_apple_terms");
        click(bind, "tv_gsc_apple_code");
        AppleSMSCodeActivity code = open(AppleSMSCodeActivity.class);
        // Types the SMS code the server last issued for area 86 and this mobile.
        type(code, "et_gsc_apple_sms_code", Accounts.of(server).lastCode("86", mobile));
        click(code, "tv_gsc_apple_bind_submit");
        click(open(AppleBindSuccessActivity.class), "tv_gs_apple_bind_success_known");

        JSONObject data = signedIn();
        Accounts.Account account = ThirdpartyEndpoints.of(server)
                .linkedAccount(OutsideSignIn.APPLE, OutsideSignIn.user(OutsideSignIn.APPLE));
        // The uid signed in must belong to the bound phone's account, and that same account must
        // be the one linked to the Apple user.
        assertEquals(String.valueOf(accountOfPhone(mobile).uid), data.getString("uid"));
        assertEquals(account.uid, accountOfPhone(mobile).uid);
    }

    @Test
    public void anAppleConfigRefusalIsShownAndSignsNobodyIn() throws Exception {
        // Removes apple_web_client_id from the server, so the Apple page gets no client id.
        ConfigEndpoints.of(server).setSetting("apple_web_client_id", null);
        UnityAgent.getInstance().login();
        PhoneLoginActivity phone = open(PhoneLoginActivity.class);
        click(phone, "tv_gsc_phone_terms");
        click(phone, "iv_gsc_apple_login");
        AppleLoginWebActivity page = open(AppleLoginWebActivity.class);
        // The page closes itself; the toast and the empty URL below show that it did so before
        // loading anything.
        await(page::isFinishing);
        assertEquals("暂不支持 Apple 登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page.signInPage).getLastLoadedUrl());
        // No Login_result at all, so nobody is signed in.
        assertTrue(unityMessages("Login_result").isEmpty());
    }

    /** Passes the greeting the flow shows after a login and returns the data of Login_result 0. */
    private JSONObject signedIn() throws Exception {
        // loginResult is asked only after the welcome screen is passed; on failure the assertion
        // message holds the whole result.
        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(result.toString(), 0, result.getInt("sendCode"));
        // sendData holds a JSON string, so it is parsed a second time.
        return new JSONObject(result.getString("sendData"));
    }

    /**
     * Returns the first account on the server whose mobile matches, and throws an AssertionError
     * if none does.
     */
    private Accounts.Account accountOfPhone(String mobile) {
        for (Accounts.Account account : Accounts.of(server).list()) {
            if (mobile.equals(account.mobile)) {
                return account;
            }
        }
        throw new AssertionError("no account of " + mobile);
    }

    /** Brings up the next activity of the class the program starts. */
    private <T extends Activity> T open(Class<T> type) throws Exception {
        // awaitStarted waits for the Intent that starts this class, and setup drives the screen
        // built from it up to resumed.
        ActivityController<T> controller = Robolectric.buildActivity(type, awaitStarted(app, type));
        return controller.setup().get();
    }
}
