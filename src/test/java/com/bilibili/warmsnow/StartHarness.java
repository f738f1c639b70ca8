package com.bilibili.warmsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.base.router.launcher.Router;
import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pub.GSCPubCommon;
import com.calvalio.tourist.TouristAccountBindActivity;
import com.calvalio.tourist.TouristAccountBindSuccessActivity;
import com.calvalio.tourist.TouristAccountUpgradeActivity;
import com.calvalio.welcome.WelcomeActivity;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers the end-to-end tests share to drive screens, the main looper and the messages sent to Unity. */
public final class StartHarness {

    private StartHarness() {
    }

    /**
     * Starts the program against the server as Android's launcher does (PermissionActivity, then
     * the MainActivity it opens) and checks that Unity heard Sdk_Inited 0.
     */
    public static MainActivity startGame(SdkServer server) throws Exception {
        return startGameController(server).get();
    }

    /** startGame, handing back MainActivity's controller, for a test that drives its lifecycle. */
    static ActivityController<MainActivity> startGameController(SdkServer server) throws Exception {
        System.setProperty(GSCPubCommon.PROPERTY_HOST, server.address());
        ASdk.mSdkState = ASdk.SdkState.NONE;
        synchronized (UnityPlayer.MESSAGES) {
            UnityPlayer.MESSAGES.clear();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(PermissionActivity.class, launch).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                awaitStarted(app, MainActivity.class)).setup();
        assertEquals(0, unityMessages("Sdk_Inited").get(0).getInt("sendCode"));
        return main;
    }

    /** Ends what startGame set: the gsc.host setting and the server. */
    public static void stopGame(SdkServer server) {
        System.clearProperty(GSCPubCommon.PROPERTY_HOST);
        server.stop();
    }

    /**
     * Unity's login, signed in on the account login screen with the account's name and password,
     * past the greeting; returns the Login_result that follows.
     */
    static JSONObject logIn(String username, String password) throws Exception {
        int before = unityMessages("Login_result").size();
        AccountLoginActivity login = openAccountLogin();
        type(login, "et_gsc_account", username);
        type(login, "et_gsc_account_pwd", password);
        click(login, "tv_gsc_account_login");
        passWelcome();
        return loginResult(before + 1);
    }

    /**
     * Unity's login, then the account login opened as the phone login screen's account icon does,
     * once the flow has shown its first screen.
     */
    static AccountLoginActivity openAccountLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UnityAgent.getInstance().login();
        idle(200);
        drainStarted(app);
        Router.getInstance().build("/gsc_account_login_library/AccountLoginActivity")
                .withString("key_from", "/gsc_phone_login_library/PhoneLoginActivity").navigation();
        return Robolectric.buildActivity(AccountLoginActivity.class, awaitStarted(app, AccountLoginActivity.class))
                .setup().get();
    }

    /** A valid identity card number (Beijing, ISO 7064 check character) of a holder the given age today. */
    static String idCard(int age) {
        String body = "110105" + LocalDate.now().minusYears(age).minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    /**
     * Binds the phone to the tourist on the upgrade screen the intent opens: the SMS code the
     * stand-in sent, then the bind success screen's button.
     */
    static void bindTouristPhone(SdkServer server, Intent upgradeScreen, String mobile) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TouristAccountUpgradeActivity upgrade = Robolectric.buildActivity(TouristAccountUpgradeActivity.class,
                upgradeScreen).setup().get();
        type(upgrade, "et_gsc_upgrade_phone", mobile);
        click(upgrade, "tv_gsc_upgrade_terms");
        click(upgrade, "tv_gsc_upgrade_code");
        TouristAccountBindActivity bind = Robolectric.buildActivity(TouristAccountBindActivity.class,
                awaitStarted(app, TouristAccountBindActivity.class)).setup().get();
        type(bind, "et_gsc_bind_sms_code", Accounts.of(server).lastCode("86", mobile));
        click(bind, "tv_gsc_bind_submit");
        click(Robolectric.buildActivity(TouristAccountBindSuccessActivity.class,
                awaitStarted(app, TouristAccountBindSuccessActivity.class)).setup().get(), "tv_gsc_bind_success_known");
    }

    /** Opens the greeting the flow starts after a login and lets its time run out. */
    static void passWelcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(WelcomeActivity.class, awaitStarted(app, WelcomeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Sets the text of the named edit field of the activity, failing when it is missing. */
    static void type(Activity activity, String name, String text) {
        EditText edit = activity.findViewById(ResourceUtil.getId(activity, name));
        assertNotNull(name, edit);
        edit.setText(text);
    }

    /** Clicks the named view of the activity, failing when it is missing. */
    static void click(Activity activity, String name) {
        View view = activity.findViewById(ResourceUtil.getId(activity, name));
        assertNotNull(name, view);
        view.performClick();
    }

    /**
     * Follows the first link of the page the WebView shows, as a browser would: the WebView's
     * client may take the address, else the WebView loads it. False while it shows no page with a link.
     */
    static boolean followLink(WebView web) throws IOException {
        String url = shadowOf(web).getLastLoadedUrl();
        if (url == null) {
            return false;
        }
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int href = page.indexOf("href=\"") + 6;
        if (href < 6) {
            return false;
        }
        String link = page.substring(href, page.indexOf('"', href));
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, link)) {
            web.loadUrl(link);
        }
        return true;
    }

    /** Runs the main looper until an activity of the class is started in the app (10 s at most). */
    static Intent awaitStarted(Application app, Class<? extends Activity> type) throws Exception {
        return awaitStarted(app, type.getName());
    }

    /** Runs the main looper until an activity of the class name, or alias, is started (10 s at most). */
    public static Intent awaitStarted(Application app, String className) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(className + " not started");
    }

    /** Drops the activities the app has started so far. */
    static void drainStarted(Application app) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the flow's first screen, not driven here
        }
    }

    /** Runs the main looper, while answers arrive, until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Runs the main looper for the given milliseconds. */
    static void idle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The messages of the given type sent to Unity, oldest first. */
    static List<JSONObject> unityMessages(String type) {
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

    /** Waits for the count-th Login_result and returns it. */
    static JSONObject loginResult(int count) throws Exception {
        await(() -> unityMessages("Login_result").size() >= count);
        return unityMessages("Login_result").get(count - 1);
    }
}
