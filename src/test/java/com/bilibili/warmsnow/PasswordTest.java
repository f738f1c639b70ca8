/*
 * Drives the forgot-password screens end to end under Robolectric against the SdkServer that each
 * test starts in setUp, together with the game, and stops in tearDown. Each screen is built from
 * the intent StartHarness.awaitStarted caught when the previous screen started it, then worked
 * through its views' names with click and type. Codes, captcha answers and the account record are
 * read back from the server's Accounts, AccountSafetyEndpoints and CaptchaEndpoints, both to fill
 * the forms and to check what the flow changed.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.loginResult;
import static com.bilibili.warmsnow.StartHarness.openAccountLogin;
import static com.bilibili.warmsnow.StartHarness.passWelcome;
import static com.bilibili.warmsnow.StartHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.base.area.AreaManager;
import com.calvalio.captcha.CaptchaActivity;
import com.calvalio.captcha.ImageCaptchaActivity;
import com.calvalio.pwd_forgot.ForgotPwdEmailActivity;
import com.calvalio.pwd_forgot.ForgotPwdPhoneActivity;
import com.calvalio.pwd_forgot.ForgotPwdResetActivity;
import com.calvalio.pwd_forgot.ForgotPwdResetResultActivity;
import com.calvalio.pwd_forgot.ForgotPwdSelectActivity;
import com.calvalio.pwd_forgot.ForgotPwdSmsCodeActivity;
import com.standin.sdkserver.AccountSafetyEndpoints;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.CaptchaEndpoints;
import com.standin.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Forgot password, from the account login's link, with the stand-in server: by phone (the code
 * sent to the phone, or sent again, logs in) and by mail (past the picture check, which refuses a
 * wrong answer, the code sent to the mail lets a new password be set, with which the account then
 * logs in).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private SdkServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server has to exist before startGame, which is handed it.
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void forgotPasswordByPhoneLogsInWithTheIssuedCode() throws Exception {
        // addAccount returns the server's own record, whose uid is what the login result must
        // carry at the end.
        Accounts.Account account = Accounts.of(server).addAccount("snowfan", "Passw0rd!", "86", "13800000001");

        ForgotPwdSelectActivity select = openForgotPassword();
        click(select, "tv_gs_through_phone");
        // Robolectric does not run an activity that another one started, so the test builds it
        // from the captured intent; the extras the previous screen put there reach the new one.
        ForgotPwdPhoneActivity phone = Robolectric.buildActivity(ForgotPwdPhoneActivity.class,
                awaitStarted(app, ForgotPwdPhoneActivity.class)).setup().get();
        type(phone, "et_gsc_phone_input", "13800000001");
        click(phone, "ck_gsc_agrement");
        click(phone, "tv_gs_forgot_pwd_code");

        ForgotPwdSmsCodeActivity code = Robolectric.buildActivity(ForgotPwdSmsCodeActivity.class,
                awaitStarted(app, ForgotPwdSmsCodeActivity.class)).setup().get();
        // a code sent again when the countdown ends takes the place of the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After the 60 seconds of looper time the resend control is available again, and this asks
        // the server for a second code.
        click(code, "tv_gsc_sms_get_code_re");
        // Reading the last code before the request's progress dialog closes could return the first
        // code instead of the resent one.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(code, "et_gsc_sms_code_re", Accounts.of(server).lastCode("86", "13800000001"));
        click(code, "tv_gsc_sms_submit_re");

        passWelcome();
        // Asks for the first login result the game was sent; sendCode 0 and the added account's
        // uid show the resent code logged that user in.
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(account.uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }

    @Test
    public void forgotPasswordByMailSetsANewPasswordThatLogsIn() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("snowfan", "Passw0rd!", "86", "13800000001");
        // The address is set straight on the server's record, so the mail route can only succeed
        // by finding this account through it.
        account.email = "snowfan@example.com";

        ForgotPwdSelectActivity select = openForgotPassword();
        click(select, "tv_gs_through_email");
        ForgotPwdEmailActivity mail = Robolectric.buildActivity(ForgotPwdEmailActivity.class,
                awaitStarted(app, ForgotPwdEmailActivity.class)).setup().get();
        type(mail, "et_gs_emial_input", "snowfan@example.com");
        // verifyTkt is static and outlives a single activity, so it is cleared first; the
        // assertNull and the later wait then reflect only this test's captcha answers.
        ForgotPwdEmailActivity.verifyTkt = null;
        click(mail, "tv_gsc_sms_get_code");
        // A wrong answer must leave no ticket behind and bring up the wrong-picture toast.
        solveCaptcha(awaitStarted(app, CaptchaActivity.class), false);
        await(() -> "图片验证码错误，请重新验证".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ForgotPwdEmailActivity.getVerifyTkt());
        Thread.sleep(1100);
        click(mail, "tv_gsc_sms_get_code");
        solveCaptcha(awaitStarted(app, CaptchaActivity.class), true);
        await(() -> ForgotPwdEmailActivity.getVerifyTkt() != null);
        // The mailed code is kept by the server under the account's uid, not under the address.
        type(mail, "et_gs_emial_smsCode_input", AccountSafetyEndpoints.of(server).lastCode(account.uid));
        click(mail, "tv_gs_forgot_email_next");

        ForgotPwdResetActivity reset = Robolectric.buildActivity(ForgotPwdResetActivity.class,
                awaitStarted(app, ForgotPwdResetActivity.class)).setup().get();
        type(reset, "et_gsc_forgot_pwd_input", "N3wSnow!");
        type(reset, "et_gsc_forgot_re_pwd_input", "N3wSnow!");
        click(reset, "tv_gs_submit_update");
        ForgotPwdResetResultActivity done = Robolectric.buildActivity(ForgotPwdResetResultActivity.class,
                awaitStarted(app, ForgotPwdResetResultActivity.class)).setup().get();
        // The reset changed the password on the same server record the test holds, before any
        // login with it.
        assertEquals("N3wSnow!", account.password);
        click(done, "tv_gs_login_immediately");

        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class,
                awaitStarted(app, AccountLoginActivity.class)).setup().get();
        type(login, "et_gsc_account", "snowfan");
        type(login, "et_gsc_account_pwd", "N3wSnow!");
        click(login, "tv_gsc_account_login");
        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(account.uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }

    /** Unity's login, the account login, and its forgot-password link. */
    private ForgotPwdSelectActivity openForgotPassword() throws Exception {
        AccountLoginActivity login = openAccountLogin();
        // The forgot link is followed only once AreaManager's country list has loaded.
        await(() -> !AreaManager.getInstance().getCountryList().isEmpty());
        click(login, "tv_gsc_forgot_pwd");
        return Robolectric.buildActivity(ForgotPwdSelectActivity.class, awaitStarted(app, ForgotPwdSelectActivity.class))
                .setup().get();
    }

    /**
     * The captcha screen hands on to the picture check, which shows the server's picture; the
     * player types what it shows, or something else.
     */
    private void solveCaptcha(Intent captchaScreen, boolean right) throws Exception {
        // Only started here; the captcha screen in turn starts the picture screen, which is caught
        // next.
        Robolectric.buildActivity(CaptchaActivity.class, captchaScreen).setup();
        ImageCaptchaActivity image = Robolectric.buildActivity(ImageCaptchaActivity.class,
                awaitStarted(app, ImageCaptchaActivity.class)).setup().get();
        // Once the picture is shown, captchaModel holds the image_token the server keys its answer
        // by.
        await(() -> image.captchaImage.getDrawable() != null);
        String answer = CaptchaEndpoints.of(server).answer(image.captchaModel.image_token);
        // Putting x in front of the right answer makes the wrong one differ from it, whatever the
        // answer is.
        type(image, "et_gsc_captcha_code", right ? answer : "x" + answer);
        click(image, "tv_gsc_captcha_submit");
    }
}
