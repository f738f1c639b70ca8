package com.bilibili.warmsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.calvalio.phone_login.SmsCodeActivity;
import com.calvalio.pub.GSCPubCommon;
import com.calvalio.tourist.TouristAccountBindActivity;
import com.calvalio.tourist.TouristAccountBindSuccessActivity;
import com.calvalio.tourist.TouristAccountUpgradeActivity;
import com.calvalio.welcome.WelcomeActivity;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.SdkServer;
import com.standin.sdkserver.ThirdpartyEndpoints;
import com.unity3d.player.UnityPlayer;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Unity's login on the flow's main screen, the phone login, with the stand-in server: a login by
 * the SMS code the server sent, and a tourist who signs in from it and upgrades the account by
 * binding a phone. The screens are driven by their views' names, as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private SdkServer server;

    private Application app;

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
        Robolectric.buildActivity(MainActivity.class, awaitStarted(MainActivity.class)).setup();
        assertEquals(0, unityMessages("Sdk_Inited").get(0).getInt("sendCode"));
    }

    @After
    public void tearDown() {
        System.clearProperty(GSCPubCommon.PROPERTY_HOST);
        server.stop();
    }

    @Test
    public void phoneLoginWithTheIssuedCodeLogsThatPhonesUserIn() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("phonefan", "Passw0rd!", "86", "13800000011");

        PhoneLoginActivity phone = openPhoneLogin();
        type(phone, "et_gsc_phone_num", "13800000011");
        click(phone, "tv_gsc_phone_terms");
        click(phone, "tv_gsc_phone_next");

        Intent codeScreen = awaitStarted(SmsCodeActivity.class);
        assertEquals("86", codeScreen.getStringExtra("country_code"));
        SmsCodeActivity sms = Robolectric.buildActivity(SmsCodeActivity.class, codeScreen).setup().get();
        String code = Accounts.of(server).lastCode("86", "13800000011");
        assertNotNull(code);
        type(sms, "et_gsc_sms_code", code);

        passWelcome();
        JSONObject result = loginResult();
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(account.uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }

    @Test
    public void anEmptyNumberIsRefusedBeforeAnyRequest() throws Exception {
        AtomicInteger sends = new AtomicInteger();
        server.register("/api/external/otp/send/v3", fields -> {
            sends.incrementAndGet();
            return SdkServer.reply(400, "not expected");
        });

        PhoneLoginActivity phone = openPhoneLogin();
        click(phone, "tv_gsc_phone_terms");
        click(phone, "tv_gsc_phone_next");
        idle(300);

        assertEquals(app.getString(ResourceUtil.getStringId(app, "gsc_string_tip_phone_input")),
                ShadowToast.getTextOfLatestToast());
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());
        assertEquals(0, sends.get());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTouristLogsInThenBindsAPhoneThroughTheUpgradeScreen() throws Exception {
        PhoneLoginActivity phone = openPhoneLogin();
        click(phone, "tv_gsc_phone_terms");
        // The tourist entry is laid out only when the config lists it; its icon is wired all the same.
        phone.visitorIcon.performClick();

        Intent upgradeScreen = awaitStarted(TouristAccountUpgradeActivity.class);
        UserInfoModel tourist = upgradeScreen.getParcelableExtra("model");
        long uid = Long.parseLong(tourist.uid);
        assertTrue(ThirdpartyEndpoints.of(server).isTourist(uid));
        TouristAccountUpgradeActivity upgrade = Robolectric.buildActivity(TouristAccountUpgradeActivity.class,
                upgradeScreen).setup().get();
        type(upgrade, "et_gsc_upgrade_phone", "13900000022");
        click(upgrade, "tv_gsc_upgrade_terms");
        click(upgrade, "tv_gsc_upgrade_code");

        TouristAccountBindActivity bind = Robolectric.buildActivity(TouristAccountBindActivity.class,
                awaitStarted(TouristAccountBindActivity.class)).setup().get();
        type(bind, "et_gsc_bind_sms_code", Accounts.of(server).lastCode("86", "13900000022"));
        click(bind, "tv_gsc_bind_submit");

        TouristAccountBindSuccessActivity success = Robolectric.buildActivity(TouristAccountBindSuccessActivity.class,
                awaitStarted(TouristAccountBindSuccessActivity.class)).setup().get();
        click(success, "tv_gsc_bind_success_known");

        passWelcome();
        JSONObject result = loginResult();
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(uid), new JSONObject(result.getString("sendData")).getString("uid"));
        assertEquals("13900000022", Accounts.of(server).account(uid).mobile);
        assertEquals("2", UserDbManager.getInstance().getUserInfo(String.valueOf(uid)).login_type);
    }

    /** Unity's login; with no remembered user the flow opens the phone login screen. */
    private PhoneLoginActivity openPhoneLogin() throws Exception {
        UnityAgent.getInstance().login();
        return Robolectric.buildActivity(PhoneLoginActivity.class, awaitStarted(PhoneLoginActivity.class))
                .setup().get();
    }

    /** Opens the greeting the flow starts after a login and lets its time run out. */
    private void passWelcome() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class, awaitStarted(WelcomeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private JSONObject loginResult() throws Exception {
        await(() -> !unityMessages("Login_result").isEmpty());
        return unityMessages("Login_result").get(0);
    }

    private static void type(Activity activity, String name, String text) {
        EditText edit = activity.findViewById(ResourceUtil.getId(activity, name));
        edit.setText(text);
    }

    private static void click(Activity activity, String name) {
        View view = activity.findViewById(ResourceUtil.getId(activity, name));
        assertNotNull(name, view);
        view.performClick();
    }

    /** Runs the main looper until an activity of the class is started (10 s at most). */
    private Intent awaitStarted(Class<? extends Activity> type) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** Runs the main looper, while answers arrive, until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    private static void idle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The messages of the given type sent to Unity, oldest first. */
    private static List<JSONObject> unityMessages(String type) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (UnityPlayer.MESSAGES) {
            for (String line : UnityPlayer.MESSAGES) {
                try {
                    JSONObject message = new JSONObject(line.substring(line.indexOf('(') + 1, line.lastIndexOf(')')));
                    if (type.equals(message.getString("sendType"))) {
                        found.add(message);
                    }
                } catch (Exception e) {
                    throw new AssertionError(line, e);
                }
            }
        }
        return found;
    }
}
