/*
 * Checks that a login started from Unity, on a build whose application meta-data sets cloud_game
 * to "true", ends with the uid of the account the server links to the cloud-game platform's user.
 * setUp starts the SdkServer before the game, so StartHarness can start the game against that
 * server. tearDown clears the platform the login records in UpDataModel, then stops both. The test
 * puts the flag into the meta-data through Robolectric's package-manager shadow before it calls
 * login.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.loginResult;
import static com.bilibili.warmsnow.StartHarness.passWelcome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.calvalio.base.model.UpDataModel;
import com.calvalio.yyx.YyxLoginActivity;
import com.standin.outside.OutsideSignIn;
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
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        // The platform the cloud-game login noted stays for the process; later tests run on a device.
        UpDataModel.setCloudgame_platform("");
        StartHarness.stopGame(server);
    }

    @Test
    public void unityLoginOnACloudGameBuildSignsInThePlatformsUser() throws Exception {
        // getInternalMutablePackageInfo gives the package info the shadow keeps for the app, so a
        // change to its applicationInfo is seen by the app's later lookups of its own meta-data.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // A manifest with no meta-data leaves this Bundle null, so one is made before the flag is
        // put in.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("cloud_game", "true");

        UnityAgent.getInstance().login();
        // login only starts the activity, and Robolectric does not run started activities, so the
        // test builds YyxLoginActivity from the intent it waited for.
        Robolectric.buildActivity(YyxLoginActivity.class, awaitStarted(app, YyxLoginActivity.class)).setup();
        passWelcome();

        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        // The expected uid is looked up on the server: it is the account linked to the cloud-game
        // platform's user, so the test holds whatever uid the server gave that link.
        long uid = ThirdpartyEndpoints.of(server)
                .linkedAccount(OutsideSignIn.CLOUD_GAME, OutsideSignIn.user(OutsideSignIn.CLOUD_GAME)).uid;
        assertEquals(String.valueOf(uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }
}
