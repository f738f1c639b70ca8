package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.idle;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.base.router.launcher.Router;
import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pub.GSCPubCommon;
import com.calvalio.welcome.WelcomeActivity;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.CloudArchiveEndpoints;
import com.standin.sdkserver.SdkServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Unity's cloud-save download, through the start with a signed-in user and the stand-in server:
 * an archive the server holds for the user is written to the game's path and reported with
 * Cloud_Download_Info 0; a name the server does not hold is reported with 1.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudArchiveTest {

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
        Robolectric.buildActivity(MainActivity.class, awaitStarted(app, MainActivity.class)).setup();
        assertEquals(0, unityMessages("Sdk_Inited").get(0).getInt("sendCode"));
    }

    @After
    public void tearDown() {
        System.clearProperty(GSCPubCommon.PROPERTY_HOST);
        server.stop();
    }

    @Test
    public void anArchiveTheServerHoldsIsDownloadedToTheGamesPath() throws Exception {
        Accounts.Account account = logIn();
        byte[] save = "level=7;gold=1200".getBytes(StandardCharsets.UTF_8);
        CloudArchiveEndpoints.of(server).putArchive(account.uid, "slot1.sav", "1", save);
        File target = new File(app.getFilesDir(), "saves/slot1.sav");

        UnityAgent.getInstance().downloadArchive(target.getAbsolutePath(), "slot1.sav");
        await(() -> !unityMessages("Cloud_Download_Info").isEmpty());
        assertEquals(0, unityMessages("Cloud_Download_Info").get(0).getInt("sendCode"));
        assertArrayEquals(save, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void anArchiveTheServerDoesNotHoldIsAFailure() throws Exception {
        logIn();
        File target = new File(app.getFilesDir(), "missing.sav");

        UnityAgent.getInstance().downloadArchive(target.getAbsolutePath(), "missing.sav");
        await(() -> !unityMessages("Cloud_Download_Info").isEmpty());
        assertEquals(1, unityMessages("Cloud_Download_Info").get(0).getInt("sendCode"));
    }

    /** Logs a new account in through the account login, as LoginTest does. */
    private Accounts.Account logIn() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("savefan", "Passw0rd!", "86", "13800000021");
        UnityAgent.getInstance().login();
        idle(200);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the flow's first screen, not driven here
        }
        Router.getInstance().build("/gsc_account_login_library/AccountLoginActivity")
                .withString("key_from", "/gsc_phone_login_library/PhoneLoginActivity").navigation();
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class,
                awaitStarted(app, AccountLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(ResourceUtil.getId(login, "et_gsc_account"))).setText("savefan");
        ((EditText) login.findViewById(ResourceUtil.getId(login, "et_gsc_account_pwd"))).setText("Passw0rd!");
        click(login, "tv_gsc_account_login");
        Robolectric.buildActivity(WelcomeActivity.class, awaitStarted(app, WelcomeActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> !unityMessages("Login_result").isEmpty());
        assertEquals(0, unityMessages("Login_result").get(0).getInt("sendCode"));
        return account;
    }
}
