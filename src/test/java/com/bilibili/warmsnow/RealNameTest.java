package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.loginResult;
import static com.bilibili.warmsnow.StartHarness.openAccountLogin;
import static com.bilibili.warmsnow.StartHarness.passWelcome;
import static com.bilibili.warmsnow.StartHarness.type;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.minor_anti.MinorAntiActivity;
import com.calvalio.minor_anti_pay.MinorAntiPayActivity;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.calvalio.real.RealNameAuthSuccessActivity;
import com.calvalio.real.RealNameAuthenticationActivity;
import com.calvalio.real_modify.RealNameSuccessActivity;
import com.calvalio.real_modify.model.RealNameResModel;
import com.calvalio.realname_auth_web.RealNameWebActivity;
import com.calvalio.tourist.TouristAccountUpgradeActivity;
import com.standin.sdkserver.AccountSafetyEndpoints;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.ConfigEndpoints;
import com.standin.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The real-name form in the login, with the stand-in server's config asking for a real name before
 * the game: the form is submitted for the signed-in user, the server records it and the login goes
 * on to Unity, whose first order passes no real-name gate; a minor's card ends the login with the server's anti-addiction ban and the game.
 * A tourist who binds a phone is asked on the real-name web page instead, whose form is run here
 * by calling the page object's method as its button does (the test WebView runs no script).
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private SdkServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The settings are written before startGame, so they are in place before the program first
        // reaches the server.
        server = SdkServer.start();
        ConfigEndpoints.of(server).setSetting("config_login_realname", "1");
        ConfigEndpoints.of(server).setSetting("login_option", "[{\"name\":\"游客\",\"level\":\"1\",\"loginType\":\"VISITOR\"}]");
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void realNameFormOfTheSignedInUserIsRecordedAndTheLoginGoesOn() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("snowfan", "Passw0rd!", "86", "13800000001");
        RealNameAuthenticationActivity form = openForm("snowfan");
        type(form, "et_gsc_real_name", "张三");
        type(form, "et_gsc_real_name_card", "11010519491231002X");
        click(form, "tv_gsc_auth_confirm");

        RealNameAuthSuccessActivity success = Robolectric.buildActivity(RealNameAuthSuccessActivity.class,
                awaitStarted(app, RealNameAuthSuccessActivity.class)).setup().get();
        assertEquals("张三", account.realName);
        assertEquals("11010519491231002X", account.idCard);
        click(success, "tv_gsc_auth_success_know");

        passWelcome();
        // openForm checked that no Login_result had gone out, so the result of this login is the
        // first one.
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(account.uid), new JSONObject(result.getString("sendData")).getString("uid"));

        // awaitStarted fails with an AssertionError if MinorAntiPayActivity does not start within
        // its 1000 rounds of 10 ms.
        UnityAgent.getInstance().pay(PayTest.ORDER);
        awaitStarted(app, MinorAntiPayActivity.class);
    }

    @Test
    public void aMinorsCardEndsTheLoginWithTheServersBanAndItsButtonEndsTheGame() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("minorfan", "Passw0rd!", "86", "13800000002");
        RealNameAuthenticationActivity form = openForm("minorfan");
        type(form, "et_gsc_real_name", "李四");
        // idCard(15) builds a card with a valid check character for a holder fifteen years and one
        // month old today, so the holder is a minor whatever the date of the run.
        String card = StartHarness.idCard(15);
        type(form, "et_gsc_real_name_card", card);
        click(form, "tv_gsc_auth_confirm");

        MinorAntiActivity ban = Robolectric.buildActivity(MinorAntiActivity.class,
                awaitStarted(app, MinorAntiActivity.class)).setup().get();
        TextView message = ban.findViewById(ResourceUtil.getId(ban, "tv_gsc_minor_anti"));
        // The ban screen shows the server's message text unchanged, and the minor's card is still
        // recorded on the account.
        assertEquals(AccountSafetyEndpoints.MINOR_MESSAGE, message.getText().toString());
        assertEquals(card, account.idCard);
        click(ban, "tv_gsc_minor_anti_submit");
        // The submit button leads to an Sdk_Limit message; await runs the main looper until one
        // has arrived, and only then is the first Login_result read, which must carry sendCode 1.
        await(() -> !unityMessages("Sdk_Limit").isEmpty());
        assertEquals(1, loginResult(1).getInt("sendCode"));
    }

    @Test
    public void theSuccessPageOfAChangedRealNameClosesOnItsButtonWhenTheAnswerHasNoReminder() {
        RealNameResModel answer = new RealNameResModel();
        answer.code = "0";
        // The answer is passed as the r_model extra before setup, so it is already in the intent
        // when the activity is created.
        RealNameSuccessActivity success = Robolectric.buildActivity(RealNameSuccessActivity.class,
                new Intent(app, RealNameSuccessActivity.class).putExtra("r_model", answer)).setup().get();
        click(success, "tv_gsc_auth_know");
        // isFinishing is true once finish has been called, even though the activity has not been
        // destroyed.
        assertTrue(success.isFinishing());
    }

    /** Unity's login, signed in on the account login screen: the real-name form the config asks for. */
    private RealNameAuthenticationActivity openForm(String username) throws Exception {
        AccountLoginActivity login = openAccountLogin();
        type(login, "et_gsc_account", username);
        type(login, "et_gsc_account_pwd", "Passw0rd!");
        click(login, "tv_gsc_account_login");
        RealNameAuthenticationActivity form = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
                awaitStarted(app, RealNameAuthenticationActivity.class)).setup().get();
        // The login must still be held at the form, so no Login_result may have been sent yet.
        assertTrue(unityMessages("Login_result").isEmpty());
        return form;
    }

    @Test
    public void aTouristWhoBindsAPhoneGivesTheRealNameOnTheWebPageAndTheLoginGoesOn() throws Exception {
        UnityAgent.getInstance().login();
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class,
                awaitStarted(app, PhoneLoginActivity.class)).setup().get();
        // The terms are agreed to first, then the visitor icon is tapped on the phone login
        // screen.
        click(phone, "tv_gsc_phone_terms");
        click(phone, "iv_gsc_visitor_login");
        StartHarness.bindTouristPhone(server, awaitStarted(app, TouristAccountUpgradeActivity.class), "13900000023");

        // The GscRealName interface is taken from the WebView's shadow and its submit is called
        // directly, in place of the page's button.
        RealNameWebActivity web = Robolectric.buildActivity(RealNameWebActivity.class,
                awaitStarted(app, RealNameWebActivity.class)).setup().get();
        ((RealNameWebActivity) shadowOf(web.page).getJavascriptInterface("GscRealName"))
                .submit("李四", "11010519491231002X");

        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        // The tourist's uid comes from the web page's userInfo and is parsed to a long to look up
        // the server's account, whose mobile shows that the bind reached the server.
        Accounts.Account account = Accounts.of(server).account(Long.parseLong(web.userInfo.uid));
        assertEquals("李四", account.realName);
        assertEquals("13900000023", account.mobile);
    }
}
