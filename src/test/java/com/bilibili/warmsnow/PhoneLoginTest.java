/*
 * Drives the phone login under Robolectric against a fresh SdkServer per test, whose config offers
 * the tourist entry next to the account entry. Each test starts at UnityAgent's login, builds
 * every screen from the intent the previous screen started, works it through its views' names, and
 * checks the login result the game receives, along with the server's and the local database's
 * records.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.idle;
import static com.bilibili.warmsnow.StartHarness.loginResult;
import static com.bilibili.warmsnow.StartHarness.passWelcome;
import static com.bilibili.warmsnow.StartHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calvalio.auto_login.AutoLoginActivity;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.calvalio.phone_login.SmsCodeActivity;
import com.calvalio.tourist.TouristAccountUpgradeActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unity's login on the flow's main screen, the phone login, with the stand-in server: a login by
 * the SMS code the server sent, and a tourist who signs in from its tourist entry, upgrades the
 * account by binding a phone and is signed in again by name. The screens are driven by their
 * views' names, as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private SdkServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The setting must be on the server before startGame, so the flow that starts reads it.
        server = SdkServer.start();
        // The config lists the tourist entry beside the account entry.
        ConfigEndpoints.of(server).setSetting("login_option", "[{\"name\":\"账号密码\",\"level\":\"1\",\"loginType\":\"ACCT\"},"
                + "{\"name\":\"游客\",\"level\":\"2\",\"loginType\":\"VISITOR\"}]");
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void phoneLoginWithTheIssuedCodeLogsThatPhonesUserIn() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("phonefan", "Passw0rd!", "86", "13800000011");

        PhoneLoginActivity phone = openPhoneLogin();
        type(phone, "et_gsc_phone_num", "13800000011");
        click(phone, "tv_gsc_phone_terms");
        click(phone, "tv_gsc_phone_next");

        Intent codeScreen = awaitStarted(app, SmsCodeActivity.class);
        assertEquals("86", codeScreen.getStringExtra("country_code"));
        SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class, codeScreen).setup().get();
        String code = Accounts.of(server).lastCode("86", "13800000011");
        assertNotNull(code);
        type(sms, "et_gsc_sms_code", code);

        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(account.uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }

    @Test
    public void anEmptyNumberIsRefusedBeforeAnyRequest() throws Exception {
        AtomicInteger sends = new AtomicInteger();
        // Replaces the OTP send endpoint with one that counts each call and fails, so any request
        // the empty number caused would show in the count.
        server.register("/api/external/otp/send/v3", fields -> {
            sends.incrementAndGet();
            return SdkServer.reply(400, "not expected");
        });

        PhoneLoginActivity phone = openPhoneLogin();
        click(phone, "tv_gsc_phone_terms");
        click(phone, "tv_gsc_phone_next");
        // Gives pending work 300 ms to run, so a request, toast or next screen would have appeared
        // before the checks below.
        idle(300);

        assertEquals(app.getString(ResourceUtil.getStringId(app, "gsc_string_tip_phone_input")),
                ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());
        assertEquals(0, sends.get());
        // No next started activity means the code screen was never opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTouristLogsInThenBindsAPhoneThroughTheUpgradeScreenAndLogsInAgainByName() throws Exception {
        PhoneLoginActivity phone = openPhoneLogin();
        click(phone, "tv_gsc_phone_terms");
        // The visitor icon shows because the config lists the VISITOR entry.
        assertTrue(phone.visitorIcon.isShown());
        click(phone, "iv_gsc_visitor_login");

        Intent upgradeScreen = awaitStarted(app, TouristAccountUpgradeActivity.class);
        // The upgrade screen receives the tourist's model, whose uid is a string.
        UserInfoModel tourist = upgradeScreen.getParcelableExtra("model");
        long uid = Long.parseLong(tourist.uid);
        // The server already holds the tourist account before any phone is bound.
        assertTrue(ThirdpartyEndpoints.of(server).isTourist(uid));
        StartHarness.bindTouristPhone(server, upgradeScreen, "13900000022");

        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(uid), new JSONObject(result.getString("sendData")).getString("uid"));
        // The binding changed the mobile on the same server account, keeping its uid.
        assertEquals("13900000022", Accounts.of(server).account(uid).mobile);
        // The local user database holds a row for the uid with login_type 2 after the bound login.
        assertEquals("2", UserDbManager.getInstance().getUserInfo(String.valueOf(uid)).login_type);

        // With that user remembered, a second login opens the auto-login screen instead of the
        // phone login.
        UnityAgent.getInstance().login();
        // Setting up the screen is enough; the user is signed in again without any click.
        Robolectric.buildActivity(AutoLoginActivity.class, awaitStarted(app, AutoLoginActivity.class)).setup();
        passWelcome();
        // The second result the game got, after the first from the tourist login.
        JSONObject again = loginResult(2);
        assertEquals(0, again.getInt("sendCode"));
        // The result now carries the server's username for the account, as a login by name.
        assertEquals(Accounts.of(server).account(uid).uname, new JSONObject(again.getString("sendData")).getString("username"));
    }

    /** Unity's login; with no remembered user the flow opens the phone login screen. */
    private PhoneLoginActivity openPhoneLogin() throws Exception {
        UnityAgent.getInstance().login();
        return Robolectric.buildActivity(PhoneLoginActivity.class, awaitStarted(app, PhoneLoginActivity.class))
                .setup().get();
    }
}
