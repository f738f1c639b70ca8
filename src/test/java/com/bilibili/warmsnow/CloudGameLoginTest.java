package com.bilibili.warmsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.calvalio.base.model.UpDataModel;
import com.calvalio.pub.GSCPubCommon;
import com.calvalio.welcome.WelcomeActivity;
import com.calvalio.yyx.YyxLoginActivity;
import com.standin.outside.OutsideSignIn;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Unity's login on a cloud-game build (meta-data cloud_game "true"), through the start with the
 * stand-in server: the flow signs in the cloud-game platform's user.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudGameLoginTest {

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
    }

    @After
    public void tearDown() {
        // The platform the cloud-game login noted stays for the process; later tests run on a device.
        UpDataModel.setCloudgame_platform("");
        System.clearProperty(GSCPubCommon.PROPERTY_HOST);
        server.stop();
    }

    @Test
    public void unityLoginOnACloudGameBuildSignsInThePlatformsUser() throws Exception {
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("cloud_game", "true");

        UnityAgent.getInstance().login();
        Robolectric.buildActivity(YyxLoginActivity.class, awaitStarted(YyxLoginActivity.class)).setup();
        Robolectric.buildActivity(WelcomeActivity.class, awaitStarted(WelcomeActivity.class)).setup();
        await(() -> !loginResults().isEmpty());

        JSONObject result = loginResults().get(0);
        assertEquals(0, result.getInt("sendCode"));
        long uid = ThirdpartyEndpoints.of(server)
                .linkedAccount(OutsideSignIn.CLOUD_GAME, OutsideSignIn.user(OutsideSignIn.CLOUD_GAME)).uid;
        assertEquals(String.valueOf(uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }

    /**
     * Runs the main looper, its clock going on by 50 ms a turn, until an activity of the class is
     * started (10 s at most).
     */
    private Intent awaitStarted(Class<? extends Activity> type) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** The Login_result messages sent to Unity, oldest first. */
    private static List<JSONObject> loginResults() {
        List<JSONObject> found = new ArrayList<>();
        synchronized (UnityPlayer.MESSAGES) {
            for (String line : UnityPlayer.MESSAGES) {
                try {
                    JSONObject message = new JSONObject(line.substring(line.indexOf('(') + 1, line.lastIndexOf(')')));
                    if ("Login_result".equals(message.getString("sendType"))) {
                        found.add(message);
                    }
                } catch (Exception e) {
                    throw new AssertionError(line, e);
                }
            }
        }
        return found;
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
