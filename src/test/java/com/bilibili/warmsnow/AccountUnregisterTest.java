/*
 * Drives the account unregister flow end to end on Robolectric against a local SdkServer, through
 * the real dialogs and captcha screens rather than calling endpoints directly. Each test adds an
 * account with a phone number and logs in. openCodeStep then walks from
 * UnityAgent.closeAccountWithUserInfo to the code dialog after a code has been sent. The tests
 * apply with wrong or issued codes, check the account's closeTime on the server, and read what the
 * game hears through unityMessages. setUp starts the server and the game before each test, and
 * tearDown stops both.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.logIn;
import static com.bilibili.warmsnow.StartHarness.openAccountLogin;
import static com.bilibili.warmsnow.StartHarness.type;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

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
import com.calvalio.captcha.CaptchaActivity;
import com.calvalio.captcha.ImageCaptchaActivity;
import com.standin.sdkserver.AccountCloseEndpoints;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.CaptchaEndpoints;
import com.standin.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Unity's closeAccountWithUserInfo through the start with the stand-in server: a signed-in player
 * goes through the unregister dialogs (notice, game roles, verify, code, ending), the
 * code the server sent to the account's phone closes it, and Unity hears Account_Delete. An answer
 * that comes after the player closed the code dialog is still shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountUnregisterTest {

    /**
     * One game role, so the role dialog's list must show exactly one row.
     */
    private static final String ROLES = "[{\"role_name\":\"雪原旅人\",\"server_name\":\"一区\",\"level\":\"30\","
            + "\"time\":\"2024-01-01\"}]";

    /**
     * Prefix of the tags under which the flow's dialogs are added. shown appends the simple class
     * name to it.
     */
    private static final String PATH = "/gsc_account_unregister_library/";

    private SdkServer server;

    private Application app;

    /**
     * The game screen's controller, kept so backToGame can pause and resume it and make it the
     * current activity again.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        main = StartHarness.startGameController(server);
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void theWholePathWithTheIssuedCodeEndsInAccountDelete() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("closefan", "Passw0rd!", "86", "13800000011");
        login("closefan");

        AccountUnregisterVerifySubmitFragment submit = openCodeStep("13800000011");
        // The issued code is kept for the later correct attempt. The wrong attempt must only
        // produce the error toast, and closeTime must stay 0.
        String issued = applyWithAWrongCode(submit, "13800000011");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a wrong code leaves the account open", 0, account.closeTime);

        // Waits just over a second before retrying with the issued code, as every apply in this
        // class does.
        Thread.sleep(1100);
        submit.codeEt.setText(issued);
        submit.verifyApplyTv.performClick();
        // The ending dialog appears only after an accepted apply. The server must now hold the
        // account in its waiting period, and the apply answer must carry a voucher number.
        AccountUnregisterEndingFragment ending = shown(AccountUnregisterEndingFragment.class, "AccountUnregisterEndingFragment");
        assertTrue(AccountCloseEndpoints.waiting(account));
        String voucher = ending.applyResModel.data.voucher_no;
        assertNotNull(voucher);

        // Continuing from the ending dialog is what sends Account_Delete to the game, with
        // sendCode 0.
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
        submit.codeEt.setText(Accounts.of(server).lastCode("86", "13800000012"));
        submit.verifyApplyTv.performClick();
        shown(AccountUnregisterEndingFragment.class, "AccountUnregisterEndingFragment").continueTv.performClick();
        await(() -> !unityMessages("Account_Delete").isEmpty());

        // A fresh password login of the applied account. Instead of finishing, it must start the
        // waiting-period screen with a user model whose close_time equals the server's closeTime.
        AccountLoginActivity login = openAccountLogin();
        type(login, "et_gsc_account", "waitfan");
        type(login, "et_gsc_account_pwd", "Passw0rd!");
        click(login, "tv_gsc_account_login");
        Intent waiting = awaitStarted(app, AccountUnregisterWaitingPeriodActivity.class);
        UserInfoModel user = waiting.getParcelableExtra("model");
        assertEquals(String.valueOf(account.closeTime), user.account_close_info.close_time);
        // Robolectric only records started Intents, so the captured Intent is launched by hand to
        // get the screen.
        AccountUnregisterWaitingPeriodActivity screen = Robolectric.buildActivity(
                AccountUnregisterWaitingPeriodActivity.class, waiting).setup().get();
        assertTrue(screen.contentTv.getText().toString().contains("天"));
        // Only the first login's result has been sent, so the second login is held while the
        // waiting screen is up.
        assertEquals("the login waits on the screen", 1, unityMessages("Login_result").size());

        // Continuing on the waiting screen withdraws the application. The test waits for the
        // withdrawal toast and then expects closeTime back at 0.
        screen.continueTv.performClick();
        await(() -> "已撤销注销申请，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, account.closeTime);
    }

    @Test
    public void anAnswerThatComesAfterTheCodeDialogClosedIsStillShown() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("quitfan", "Passw0rd!", "86", "13800000013");
        login("quitfan");
        AccountUnregisterVerifySubmitFragment submit = openCodeStep("13800000013");
        applyWithAWrongCode(submit, "13800000013");
        Thread.sleep(1100);
        // The code dialog is closed after the wrong apply was sent but before its answer was
        // awaited. executePendingTransactions removes the fragment at once, so the error toast
        // awaited next comes from an answer that arrived after the dialog was gone.
        submit.closeIv.performClick();
        submit.getFragmentManager().executePendingTransactions();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, account.closeTime);
    }

    /** Logs the account in with its password and makes the game's screen current. */
    private void login(String name) throws Exception {
        // logIn returns the login result message, where sendCode 0 means the login went through.
        // backToGame then puts the game screen back on top.
        assertEquals(0, logIn(name, "Passw0rd!").getInt("sendCode"));
        backToGame();
    }

    /**
     * Unity's closeAccountWithUserInfo, then the notice, agreement, role and verify dialogs, and
     * the captcha that sends the code: returns the code dialog once the code is sent.
     */
    private AccountUnregisterVerifySubmitFragment openCodeStep(String mobile) throws Exception {
        UnityAgent.getInstance().closeAccountWithUserInfo(ROLES);
        AccountUnregisterDescFragment desc = shown(AccountUnregisterDescFragment.class, "AccountUnregisterDescFragment");
        // The notice dialog shows its content only after the server answers, so the test polls
        // until contentLayout is visible.
        await(() -> desc.contentLayout.getVisibility() == View.VISIBLE);
        // Masks the middle four digits of an 11-digit number. For example, abcdefghijk becomes
        // abc****hijk, and both the notice model and the code dialog must show that form.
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

        // Asking for a code starts CaptchaActivity, which in turn starts ImageCaptchaActivity.
        // Each is built from the Intent it was started with, because Robolectric does not launch
        // them itself.
        submit.getCodeTv.performClick();
        ActivityController<CaptchaActivity> captcha = Robolectric.buildActivity(CaptchaActivity.class,
                awaitStarted(app, CaptchaActivity.class)).setup();
        ActivityController<ImageCaptchaActivity> image = Robolectric.buildActivity(ImageCaptchaActivity.class,
                awaitStarted(app, ImageCaptchaActivity.class)).setup();
        // The server's answer for this image token is typed in, so the captcha passes and the code
        // is sent.
        type(image.get(), "et_gsc_captcha_code", CaptchaEndpoints.of(server).answer(image.get().captchaModel.image_token));
        click(image.get(), "tv_gsc_captcha_submit");
        // Both captcha screens are torn down so the game screen can become current again, as after
        // a real return from them.
        captcha.pause().stop().destroy();
        image.pause().stop().destroy();
        backToGame();
        // codeResModel is set once the send-code request answers. After this wait a code exists on
        // the server for lastCode to read.
        await(() -> submit.codeResModel != null);
        return submit;
    }

    /** Applies with a code other than the one sent to the phone; returns the one sent. */
    private String applyWithAWrongCode(AccountUnregisterVerifySubmitFragment submit, String mobile) throws Exception {
        Thread.sleep(1100);
        String issued = Accounts.of(server).lastCode("86", mobile);
        // Uses 000000, or 000001 if 000000 happens to be the issued code, so the attempt is wrong
        // in every case.
        submit.codeEt.setText("000000".equals(issued) ? "000001" : "000000");
        submit.verifyApplyTv.performClick();
        return issued;
    }

    /** The game's screen shows again, as after the SDK's screens closed. */
    private void backToGame() {
        // Pausing and resuming the game screen makes it the activity CommonUtils reports as
        // current. shown searches that activity's fragments.
        main.pause().resume();
        assertEquals(main.get(), CommonUtils.getCurrentActivity());
    }

    /** The dialog of the flow shown under its route path, once its view exists. */
    private <T extends DialogFragment> T shown(Class<T> type, String name) throws Exception {
        // A one-element array lets the polled lambda hand back the fragment it found.
        Object[] found = new Object[1];
        await(() -> {
            Activity current = CommonUtils.getCurrentActivity();
            if (current == null) {
                return false;
            }
            // Pending transactions run first, so a dialog that was just committed can already be
            // found by its tag.
            current.getFragmentManager().executePendingTransactions();
            found[0] = current.getFragmentManager().findFragmentByTag(PATH + name);
            // The view must exist as well, so the test never clicks fields of a dialog that is not
            // yet laid out.
            return type.isInstance(found[0]) && ((DialogFragment) found[0]).getView() != null;
        });
        return type.cast(found[0]);
    }
}
