package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.idle;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.base.router.launcher.Router;
import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.account_unregister.AccountUnregisterAgreementFragment;
import com.calvalio.account_unregister.AccountUnregisterDescFragment;
import com.calvalio.account_unregister.AccountUnregisterEndingFragment;
import com.calvalio.account_unregister.AccountUnregisterGameRecordFragment;
import com.calvalio.account_unregister.AccountUnregisterVerifyFragment;
import com.calvalio.account_unregister.AccountUnregisterVerifySubmitFragment;
import com.calvalio.account_unregister.AccountUnregisterWaitingPeriodActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.captcha.CaptchaActivity;
import com.calvalio.captcha.ImageCaptchaActivity;
import com.calvalio.pub.GSCPubCommon;
import com.calvalio.welcome.WelcomeActivity;
import com.standin.sdkserver.AccountCloseEndpoints;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.CaptchaEndpoints;
import com.standin.sdkserver.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Unity's closeAccountWithUserInfo through the start with the stand-in server: a signed-in player
 * goes through the unregister dialogs (notice, game roles, verify, code, ending), the
 * code the server sent to the account's phone closes it, and Unity hears Account_Delete.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUnregisterTest {

    private static final String ROLES = "[{\"role_name\":\"雪原旅人\",\"server_name\":\"一区\",\"level\":\"30\","
            + "\"time\":\"2024-01-01\"}]";

    private static final String PATH = "/gsc_account_unregister_library/";

    private SdkServer server;

    private Application app;

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        System.setProperty(GSCPubCommon.PROPERTY_HOST, server.address());
        ASdk.mSdkState = ASdk.SdkState.NONE;
        synchronized (UnityPlayer.MESSAGES) {
            UnityPlayer.MESSAGES.clear();
        }
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(PermissionActivity.class, launch).setup();
        main = Robolectric.buildActivity(MainActivity.class, awaitStarted(app, MainActivity.class)).setup();
        assertEquals(0, unityMessages("Sdk_Inited").get(0).getInt("sendCode"));
    }

    @After
    public void tearDown() {
        System.clearProperty(GSCPubCommon.PROPERTY_HOST);
        server.stop();
    }

    @Test
    public void theWholePathWithTheIssuedCodeEndsInAccountDelete() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("closefan", "Passw0rd!", "86", "13800000011");
        login("closefan");

        AccountUnregisterVerifySubmitFragment submit = openCodeStep("13800000011");
        Thread.sleep(1100);
        String issued = Accounts.of(server).lastCode("86", "13800000011");
        type(submit.codeEt, "000000".equals(issued) ? "000001" : "000000");
        submit.verifyApplyTv.performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a wrong code leaves the account open", 0, account.closeTime);

        Thread.sleep(1100);
        type(submit.codeEt, issued);
        submit.verifyApplyTv.performClick();
        AccountUnregisterEndingFragment ending = shown(AccountUnregisterEndingFragment.class, "AccountUnregisterEndingFragment");
        assertTrue(AccountCloseEndpoints.waiting(account));
        String voucher = ending.applyResModel.data.voucher_no;
        assertNotNull(voucher);

        ending.continueTv.performClick();
        await(() -> !unityMessages("Account_Delete").isEmpty());
        assertEquals(0, unityMessages("Account_Delete").get(0).getInt("sendCode"));
    }

    @Test
    public void theNextLoginOfAnAppliedAccountOpensItsWaitingPeriod() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("waitfan", "Passw0rd!", "86", "13800000012");
        login("waitfan");
        AccountUnregisterVerifySubmitFragment submit = openCodeStep("13800000012");
        Thread.sleep(1100);
        type(submit.codeEt, Accounts.of(server).lastCode("86", "13800000012"));
        submit.verifyApplyTv.performClick();
        shown(AccountUnregisterEndingFragment.class, "AccountUnregisterEndingFragment").continueTv.performClick();
        await(() -> !unityMessages("Account_Delete").isEmpty());

        UnityAgent.getInstance().login();
        AccountLoginActivity login = openAccountLogin();
        type(find(login, "et_gsc_account"), "waitfan");
        type(find(login, "et_gsc_account_pwd"), "Passw0rd!");
        find(login, "tv_gsc_account_login").performClick();
        Intent waiting = awaitStarted(app, AccountUnregisterWaitingPeriodActivity.class);
        UserInfoModel user = waiting.getParcelableExtra("model");
        assertEquals(String.valueOf(account.closeTime), user.account_close_info.close_time);
        AccountUnregisterWaitingPeriodActivity screen = Robolectric.buildActivity(
                AccountUnregisterWaitingPeriodActivity.class, waiting).setup().get();
        assertTrue(screen.contentTv.getText().toString().contains("天"));
        assertEquals("the login waits on the screen", 1, unityMessages("Login_result").size());

        screen.continueTv.performClick();
        await(() -> "已撤销注销申请，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, account.closeTime);
    }

    /** Logs the account in with its password, as LoginTest does, and makes the game's screen current. */
    private void login(String name) throws Exception {
        UnityAgent.getInstance().login();
        AccountLoginActivity login = openAccountLogin();
        type(find(login, "et_gsc_account"), name);
        type(find(login, "et_gsc_account_pwd"), "Passw0rd!");
        find(login, "tv_gsc_account_login").performClick();
        Robolectric.buildActivity(WelcomeActivity.class, awaitStarted(app, WelcomeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> !unityMessages("Login_result").isEmpty());
        assertEquals(0, unityMessages("Login_result").get(0).getInt("sendCode"));
        backToGame();
    }

    /**
     * Unity's closeAccountWithUserInfo, then the notice, agreement, role and verify dialogs, and
     * the captcha that sends the code: returns the code dialog once the code is sent.
     */
    private AccountUnregisterVerifySubmitFragment openCodeStep(String mobile) throws Exception {
        UnityAgent.getInstance().closeAccountWithUserInfo(ROLES);
        AccountUnregisterDescFragment desc = shown(AccountUnregisterDescFragment.class, "AccountUnregisterDescFragment");
        await(() -> desc.contentLayout.getVisibility() == View.VISIBLE);
        String masked = mobile.substring(0, 3) + "****" + mobile.substring(7);
        assertEquals(masked, desc.initResModel.data.user_info.mobile);
        desc.applyUnregisterTv.performClick();
        AccountUnregisterAgreementFragment agreement = shown(AccountUnregisterAgreementFragment.class,
                "AccountUnregisterAgreementFragment");
        agreement.agreeTv.performClick();
        AccountUnregisterGameRecordFragment record = shown(AccountUnregisterGameRecordFragment.class,
                "AccountUnregisterGameRecordFragment");
        assertEquals(1, record.recordListView.getAdapter().getCount());
        record.abandonGameTv.performClick();
        AccountUnregisterVerifyFragment verify = shown(AccountUnregisterVerifyFragment.class,
                "AccountUnregisterVerifyFragment");
        verify.verifyTv.performClick();
        AccountUnregisterVerifySubmitFragment submit = shown(AccountUnregisterVerifySubmitFragment.class,
                "AccountUnregisterVerifySubmitFragment");
        assertEquals("手机：" + masked, submit.accountTv.getText().toString());

        submit.getCodeTv.performClick();
        ActivityController<CaptchaActivity> captcha = Robolectric.buildActivity(CaptchaActivity.class,
                awaitStarted(app, CaptchaActivity.class)).setup();
        ActivityController<ImageCaptchaActivity> image = Robolectric.buildActivity(ImageCaptchaActivity.class,
                awaitStarted(app, ImageCaptchaActivity.class)).setup();
        type(find(image.get(), "et_gsc_captcha_code"),
                CaptchaEndpoints.of(server).answer(image.get().captchaModel.image_token));
        find(image.get(), "tv_gsc_captcha_submit").performClick();
        captcha.pause().stop().destroy();
        image.pause().stop().destroy();
        backToGame();
        await(() -> submit.codeResModel != null);
        return submit;
    }

    /** The game's screen shows again, as after the SDK's screens closed. */
    private void backToGame() {
        main.pause().resume();
        assertEquals(main.get(), CommonUtils.getCurrentActivity());
    }

    /** The dialog of the flow shown under its route path, once its view exists. */
    private <T extends DialogFragment> T shown(Class<T> type, String name) throws Exception {
        Object[] found = new Object[1];
        await(() -> {
            Activity current = CommonUtils.getCurrentActivity();
            if (current == null) {
                return false;
            }
            current.getFragmentManager().executePendingTransactions();
            found[0] = current.getFragmentManager().findFragmentByTag(PATH + name);
            return type.isInstance(found[0]) && ((DialogFragment) found[0]).getView() != null;
        });
        return type.cast(found[0]);
    }

    private AccountLoginActivity openAccountLogin() throws Exception {
        idle(200);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the flow's first screen, not driven here
        }
        Router.getInstance().build("/gsc_account_login_library/AccountLoginActivity")
                .withString("key_from", "/gsc_phone_login_library/PhoneLoginActivity").navigation();
        return Robolectric.buildActivity(AccountLoginActivity.class, awaitStarted(app, AccountLoginActivity.class))
                .setup().get();
    }

    private static <V extends View> V find(Activity activity, String name) {
        V view = activity.findViewById(ResourceUtil.getId(activity, name));
        assertNotNull(name, view);
        return view;
    }

    private static void type(View edit, String text) {
        ((EditText) edit).setText(text);
    }
}
