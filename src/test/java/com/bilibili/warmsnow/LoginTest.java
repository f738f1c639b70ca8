/*
 * Drives the SDK's login screens as a player would, using StartHarness's type and click to find
 * views by resource name. Each test checks what reaches Unity as Login_result and the other
 * messages. Robolectric does not run started activities, so each test waits for the next intent
 * with awaitStarted and builds that activity from it. Accounts, codes and settings live on the
 * SdkServer started in setUp. Tests read them back from there to compare with Unity's result: a
 * uid, a username, or the roles and zones recorded. A success is sendCode 0 with a JSON string in
 * sendData.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.idle;
import static com.bilibili.warmsnow.StartHarness.logIn;
import static com.bilibili.warmsnow.StartHarness.loginResult;
import static com.bilibili.warmsnow.StartHarness.openAccountLogin;
import static com.bilibili.warmsnow.StartHarness.passWelcome;
import static com.bilibili.warmsnow.StartHarness.type;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.calvalio.activate.ActivateActivity;
import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.auto_login.AutoLoginActivity;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.common_interface.interfaces.CommonPresenter;
import com.calvalio.minor_anti.MinorAntiActivity;
import com.calvalio.phone_reg.RegPhoneActivity;
import com.calvalio.phone_reg.RegSmsCodeActivity;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.ActivationEndpoints;
import com.standin.sdkserver.RoleEndpoints;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Unity's login (activation codes included), createRole, notifyZone, logout and exit calls, through the start (App, PermissionActivity, MainActivity)
 * with the stand-in server: the flow's screens are driven by their views' names, as a player
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SdkServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void accountLoginReachesUnityAndTheNextLoginIsAutomatic() throws Exception {
        // addAccount returns the server's account, and its uid is the one Unity's results must
        // carry.
        Accounts.Account account = Accounts.of(server).addAccount("snowfan", "Passw0rd!", "86", "13800000001");
        JSONObject first = logIn("snowfan", "Passw0rd!");
        assertEquals(0, first.getInt("sendCode"));
        JSONObject data = new JSONObject(first.getString("sendData"));
        assertEquals(String.valueOf(account.uid), data.getString("uid"));
        assertEquals("snowfan", data.getString("username"));

        // The second login finds the saved account and must start AutoLoginActivity rather than
        // the account screen.
        UnityAgent.getInstance().login();
        Intent auto = awaitStarted(app, AutoLoginActivity.class);
        Robolectric.buildActivity(AutoLoginActivity.class, auto).setup();
        // The newest log line under the Track tag is parsed as JSON and must name the same uid.
        List<ShadowLog.LogItem> tracked = ShadowLog.getLogsForTag("Track");
        assertEquals(String.valueOf(account.uid), new JSONObject(tracked.get(tracked.size() - 1).msg).getString("uid"));
        passWelcome();
        // The argument is 2 because the first login already sent a Login_result.
        JSONObject second = loginResult(2);
        assertEquals(0, second.getInt("sendCode"));
        assertEquals(String.valueOf(account.uid), new JSONObject(second.getString("sendData")).getString("uid"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() throws Exception {
        Accounts.of(server).addAccount("snowfan", "Passw0rd!", null, null);

        AccountLoginActivity login = openAccountLogin();
        type(login, "et_gsc_account", "snowfan");
        // The password field is still empty, so this tap must give only the local password prompt.
        click(login, "tv_gsc_account_login");
        idle(300);
        assertEquals(app.getString(ResourceUtil.getStringId(app, "gsc_string_pwd_input")), ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());

        type(login, "et_gsc_account_pwd", "wrong-password");
        Thread.sleep(1100);
        click(login, "tv_gsc_account_login");
        // The toast text comes from the server's reply to the wrong password, and the screen must
        // stay open afterwards.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        idle(300);
        assertFalse(login.isFinishing());
        // Any Login_result that Unity got must be a failure; having none at all also passes.
        for (JSONObject result : unityMessages("Login_result")) {
            assertTrue(result.getInt("sendCode") != 0);
        }
    }

    @Test
    public void registerByPhoneWithTheIssuedCodeLogsTheNewUserIn() throws Exception {
        AccountLoginActivity login = openAccountLogin();
        // Registration starts only once AreaManager has a non-empty country list.
        await(() -> !AreaManager.getInstance().getCountryList().isEmpty());
        click(login, "tv_gsc_reg_account");
        RegPhoneActivity regPhone = Robolectric.buildActivity(RegPhoneActivity.class,
                awaitStarted(app, RegPhoneActivity.class)).setup().get();
        type(regPhone, "et_gsc_reg_num", "13912345678");
        click(regPhone, "tv_gsc_reg_terms");
        click(regPhone, "tv_gsc_phone_reg_code");

        Intent codeScreen = awaitStarted(app, RegSmsCodeActivity.class);
        assertEquals("86", codeScreen.getStringExtra("country_code"));
        RegSmsCodeActivity regCode = Robolectric.buildActivity(RegSmsCodeActivity.class, codeScreen).setup().get();
        // The code is read from what the server issued for 86 and this number. No button is tapped
        // after it is typed; the flow goes on to the welcome step from the typed code alone.
        String code = Accounts.of(server).lastCode("86", "13912345678");
        assertNotNull(code);
        type(regCode, "et_gsc_sms_reg_code", code);

        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        List<Accounts.Account> accounts = Accounts.of(server).list();
        // The new account is taken to be the last in the server's list, the one the registration
        // added.
        Accounts.Account created = accounts.get(accounts.size() - 1);
        assertEquals("13912345678", created.mobile);
        JSONObject data = new JSONObject(result.getString("sendData"));
        assertEquals(String.valueOf(created.uid), data.getString("uid"));
        assertEquals(created.uname, data.getString("username"));
    }

    @Test
    public void antiAddictionReminderIsShownBeforeTheLoginReachesUnity() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("youngfan", "Passw0rd!", "86", "13800000002");
        // A reminder text on the account must stop the login at MinorAntiActivity with anti_type
        // "anti_remind"; Unity gets no Login_result until submit is tapped.
        account.antiRemind = "今日游戏时间还剩30分钟";

        AccountLoginActivity login = openAccountLogin();
        type(login, "et_gsc_account", "youngfan");
        type(login, "et_gsc_account_pwd", "Passw0rd!");
        click(login, "tv_gsc_account_login");

        Intent remind = awaitStarted(app, MinorAntiActivity.class);
        assertEquals("anti_remind", remind.getStringExtra("anti_type"));
        MinorAntiActivity anti = Robolectric.buildActivity(MinorAntiActivity.class, remind).setup().get();
        assertTrue(unityMessages("Login_result").isEmpty());
        click(anti, "tv_gsc_minor_anti_submit");

        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(account.uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }

    @Test
    public void anAccountThatNeedsActivationLogsInOnceTheRightCodeIsTaken() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("closedfan", "Passw0rd!", "86", "13800000003");
        // With activation required, the login stops at ActivateActivity until a code the server
        // issued is entered.
        ActivationEndpoints.of(server).setRequired(true);
        String code = ActivationEndpoints.of(server).issueCode();

        AccountLoginActivity login = openAccountLogin();
        type(login, "et_gsc_account", "closedfan");
        type(login, "et_gsc_account_pwd", "Passw0rd!");
        click(login, "tv_gsc_account_login");

        ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class,
                awaitStarted(app, ActivateActivity.class)).setup().get();
        // A wrong code, the issued one with "x" in front, must give the server's error toast and
        // keep the screen open with no result for Unity.
        type(activate, "et_gsc_activate", "x" + code);
        click(activate, "tv_gsc_active");
        await(() -> "激活码错误或已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activate.isFinishing());
        assertTrue(unityMessages("Login_result").isEmpty());

        type(activate, "et_gsc_activate", code);
        // 1.1 s of real time passes before the second tap, as in the wrong-password test.
        Thread.sleep(1100);
        click(activate, "tv_gsc_active");
        // The right code leads on to AutoLoginActivity, which is built from its intent before the
        // welcome step.
        Robolectric.buildActivity(AutoLoginActivity.class, awaitStarted(app, AutoLoginActivity.class)).setup();
        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(account.uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }

    @Test
    public void createRoleAndNotifyZoneOfTwoRolesAreRecordedOnceForTheSignedInUser() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("rolefan", "Passw0rd!", "86", "13800000004");
        assertEquals(0, logIn("rolefan", "Passw0rd!").getInt("sendCode"));
        RoleEndpoints roles = RoleEndpoints.of(server);

        UnityAgent.getInstance().createRole("9001", "Snow", "0");
        UnityAgent.getInstance().notifyZone("9001", "Snow", "s1", 1);
        // The reports share one "created" flag and retry delay: the second starts once the first's
        // answer is taken and its retry round (5 s later) has ended, as a game's next role would.
        await(() -> roles.roles(account.uid).size() == 1 && roles.zones(account.uid).size() == 1
                && CommonPresenter.roleCreated);
        // 6 s of looper time passes the 5 s retry delay, so the second role is reported only after
        // the first role's round is over.
        idle(6000);
        UnityAgent.getInstance().createRole("9002", "Frost", "0");
        UnityAgent.getInstance().notifyZone("9002", "Frost", "s1", 1);
        await(() -> roles.roles(account.uid).size() == 2 && roles.zones(account.uid).size() == 2);

        // A report that landed is not sent again: the retries come 5 s apart.
        idle(5500);
        // 5.5 s is more than one retry delay, so a report sent again would push a list to 3; both
        // must stay at 2, in call order.
        List<Map<String, String>> created = roles.roles(account.uid);
        List<Map<String, String>> zones = roles.zones(account.uid);
        assertEquals(2, created.size());
        assertEquals(2, zones.size());
        assertEquals("9001", created.get(0).get("role_id"));
        assertEquals("Snow", created.get(0).get("role"));
        assertEquals("9002", zones.get(1).get("role_id"));
        assertEquals("Frost", zones.get(1).get("role_name"));
        // The zone's server_id is the app's sdk_server_id string resource, not a value passed to
        // notifyZone.
        assertEquals(app.getString(R.string.sdk_server_id), zones.get(1).get("server_id"));
    }

    @Test
    public void logoutAndExitGameReachUnity() throws Exception {
        // logout and exitGame are checked with no looper run in between. Back_To_Title and
        // Show_Exit_Game must each already be there with sendCode 0.
        UnityAgent.getInstance().logout();
        assertEquals(0, unityMessages("Back_To_Title").get(0).getInt("sendCode"));

        UnityAgent.getInstance().exitGame();
        assertEquals(0, unityMessages("Show_Exit_Game").get(0).getInt("sendCode"));
    }
}
