/*
 * Drives the program's start under Robolectric against a local SDK server that is started fresh
 * for each test. setUp points GSCPubCommon's host property at that server, resets the static SDK
 * state and empties the shared UnityPlayer message list, so each test sees only its own messages.
 * tearDown clears the forced signature flag and stops the game and server through StartHarness.
 * The tests read their results from messages sent to Unity, from activities Robolectric records as
 * started, and from what the server holds. The two private helpers reach the launcher screen and
 * wait for the next screen it starts.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.idle;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.featureflag.FeatureFlagsAPI;
import com.base.router.launcher.Router;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.SdkSettings;
import com.calvalio.base.service.IConfigService;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.common_interface.thread.RoleReportThread;
import com.calvalio.pub.GSCPubCommon;
import com.google.gson.JsonPrimitive;
import com.standin.sdkserver.ConfigEndpoints;
import com.standin.sdkserver.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric with the stand-in server: the launcher screen initialises
 * the SDK (the hot config included) and leads to the game, init refuses a package with a foreign
 * signature when the check is forced, a screen's exit request reaches the game, and the game's
 * stop ends the SDK's background role report.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** A signing certificate other than the official one. */
    private static final Signature FOREIGN_SIGNATURE = new Signature("0badc0de0badc0de");

    /**
     * Created per test; its address becomes the host the SDK calls, so every request made during a
     * test reaches this instance.
     */
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        // Set before any test starts the SDK, because the assertions check that links and config
        // begin with or contain this address.
        System.setProperty(GSCPubCommon.PROPERTY_HOST, server.address());
        // mSdkState is static, so a state left by an earlier test would carry over; NONE makes
        // each test start the SDK from scratch.
        ASdk.mSdkState = ASdk.SdkState.NONE;
        // MESSAGES is a shared static list, so it is cleared under its own lock; unityMessages
        // then returns only what this test caused.
        synchronized (UnityPlayer.MESSAGES) {
            UnityPlayer.MESSAGES.clear();
        }
    }

    @After
    public void tearDown() {
        // Undoes the "1" that the signature test sets, so later tests run without the forced
        // check.
        FeatureFlagsAPI.getInstance().setFeatureFlag("verify_signature_force", null);
        StartHarness.stopGame(server);
    }

    @Test
    public void launcherLeadsToMainActivityUnityGetsSdkInited0AndInitFetchesTheHotConfig() throws Exception {
        // Puts the server's address into the hot config, so the route-config check below can tell
        // a fetched config from a default one.
        ConfigEndpoints.of(server).setHotConfig("served_by", new JsonPrimitive(server.address()));
        PermissionActivity launcher = launch();
        // Returns the Intent the launcher starts once its init completes, or fails after about 10
        // s with the SDK state in the message.
        Intent next = awaitStartedActivity(launcher);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // The terms link comes from config served by this server, so it must begin with the
        // server's address.
        assertTrue(GSCBaseConfig.getInstance().getCpUserTermsLink().startsWith(server.address()));

        // Builds MainActivity from the launcher's own Intent and drives it through create, start
        // and resume, as the real hand-off would.
        Robolectric.buildActivity(MainActivity.class, next).setup();

        // Takes the last Sdk_Inited because earlier ones may be in the list; only the latest
        // sendCode must be 0.
        List<JSONObject> inited = unityMessages("Sdk_Inited");
        assertEquals(0, inited.get(inited.size() - 1).getInt("sendCode"));
        IConfigService config = Router.getInstance().navigation(IConfigService.class);
        // The route config can arrive after init returns, so this polls until its string form
        // contains the address set in the hot config.
        await(() -> String.valueOf(config.doGetRouteConfig(false)).contains(server.address()));
    }

    @Test
    public void aRoleReportStillRetriedInTheBackgroundEndsWhenTheGameStops() throws Exception {
        // The controller is kept so the test can later stop the game through the activity
        // lifecycle.
        ActivityController<MainActivity> main = StartHarness.startGameController(server);
        long interval = SdkSettings.getInstance().pollInterval;
        // Shortens the poll interval to 100 ms for this test; finally restores the old value even
        // if an assertion fails.
        SdkSettings.getInstance().pollInterval = 100;
        try {
            // Nobody is signed in, so the server refuses the report: three quick rounds 5 s apart,
            // then the background thread.
            UnityAgent.getInstance().createRole("9001", "Snow", "0");
            // A one-element array lets the lambda below store the thread it finds.
            Thread[] reporter = new Thread[1];
            // Polls every 10 ms for up to 20 s; each round idles the main looper so queued retries
            // run, then scans all live threads for a RoleReportThread.
            for (long end = System.currentTimeMillis() + 20000; reporter[0] == null; Thread.sleep(10)) {
                assertTrue("no background role report", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof RoleReportThread)
                        .findFirst().ifPresent(t -> reporter[0] = t);
            }

            // Stopping the game is the event under test; the reporter must then end within the 2 s
            // join.
            main.pause().stop().destroy();
            reporter[0].join(2000);
            assertFalse(reporter[0].isAlive());
        } finally {
            SdkSettings.getInstance().pollInterval = interval;
        }
    }

    @Test
    public void initFailsWhenTheForcedSignatureCheckMeetsAForeignSignature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the installed package, replaces its signatures with the foreign one and reinstalls
        // it, so the SDK reads a signature other than the official one.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
        info.signatures = new Signature[]{FOREIGN_SIGNATURE};
        shadowOf(app.getPackageManager()).installPackage(info);
        FeatureFlagsAPI.getInstance().setFeatureFlag("verify_signature_force", "1");
        // Confirms a signature is actually read, so the failure below comes from the mismatch and
        // not from a failed read.
        assertNotEquals("", DeviceUtil.getInstance().getAPKSign(ValueType.REAL_TIME));

        // Records every callback in the order it arrives.
        final List<String> answers = new ArrayList<>();
        // A plain Activity hosts init, so none of the program's own screens take part.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GSCPubCommon.getInstance().init(activity, "1", "1", "1", "local", new InitCallbackListener() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        }, new ExitCallbackListener() {
            @Override
            public void onExit() {
            }
        });
        idle(200);

        // The list must contain exactly one failure; a success or any second callback would change
        // its string form.
        assertEquals("[failed]", answers.toString());
    }

    @Test
    public void exitFromAScreenReachesTheGameAsSdkLimit() throws Exception {
        StartHarness.startGame(server);
        // Nothing before the exit request, so any Sdk_Limit found afterwards comes from
        // callback2GameExit.
        assertTrue(unityMessages("Sdk_Limit").isEmpty());

        UserInfoUtils.callback2GameExit();

        List<JSONObject> limit = unityMessages("Sdk_Limit");
        assertEquals(0, limit.get(limit.size() - 1).getInt("sendCode"));
    }

    /** Starts the package's launcher activity as the Android launcher does. */
    private static PermissionActivity launch() {
        // Asks the package manager for the launch Intent, just as the launcher does, which also
        // checks that the manifest names PermissionActivity as the entry screen.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the activity starts another one (10 s at most). */
    private static Intent awaitStartedActivity(Activity activity) throws InterruptedException {
        // 1000 rounds, each an idle plus a 10 ms sleep, give the 10 s bound; each round runs the
        // due main-looper tasks and then takes the next started Intent, which stays null until one
        // is started.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started; state " + ASdk.mSdkState);
    }
}
