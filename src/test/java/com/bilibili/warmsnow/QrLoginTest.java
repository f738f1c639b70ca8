package com.bilibili.warmsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.briviza.LoginQRCodeActivity;
import com.briviza.LoginQRConfirmFragment;
import com.calvalio.base.FlowController;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pub.GSCPubCommon;
import com.calvalio.welcome.WelcomeActivity;
import com.standin.sdkserver.Accounts;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * QR code login through the start with the stand-in server: the waiting screen shows a ticket, a
 * signed-in device confirms it in its dialog (LoginQRConfirmFragment, through the scan service),
 * and the waiting screen's polling signs that device's user in.
 */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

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
        // The flow keeps its channel for the process; later logins in this sandbox start on phone.
        FlowController.getInstance().startFlow(FlowController.CHANNEL_PHONE);
        System.clearProperty(GSCPubCommon.PROPERTY_HOST);
        server.stop();
    }

    @Test
    public void aTicketConfirmedThroughTheScanServiceLogsTheWaitingScreenIn() throws Exception {
        Accounts accounts = Accounts.of(server);
        Accounts.Account scanner = accounts.addAccount("qrfan", "Passw0rd!", "86", "13800000002");

        // The game runs its login on the QR channel; Unity's login then opens the waiting screen.
        FlowController.getInstance().startFlow(FlowController.CHANNEL_QRCODE);
        awaitStarted(LoginQRCodeActivity.class);
        UnityAgent.getInstance().login();
        LoginQRCodeActivity waiting = Robolectric.buildActivity(LoginQRCodeActivity.class,
                awaitStarted(LoginQRCodeActivity.class)).setup().get();
        await(() -> waiting.ticket != null);

        // One process plays both devices: the scanning one is signed in as the scanner.
        UserInfoModel session = new UserInfoModel();
        session.access_key = accounts.issueToken(scanner).accessKey;
        UserDbManager.getInstance().saveUser(String.valueOf(scanner.uid), "1", session);
        LoginQRConfirmFragment confirm = new LoginQRConfirmFragment();
        Bundle args = new Bundle();
        args.putString("ticket", waiting.ticket);
        confirm.setArguments(args);
        confirm.show(waiting.getFragmentManager(), LoginQRConfirmFragment.TAG);
        waiting.getFragmentManager().executePendingTransactions();
        confirm.rootView.findViewById(ResourceUtil.getId(waiting, "btn_qrcode_agree")).performClick();
        await(() -> !confirm.isAdded());

        Robolectric.buildActivity(WelcomeActivity.class, awaitStarted(WelcomeActivity.class)).setup();
        await(() -> !loginResults().isEmpty());
        JSONObject result = loginResults().get(0);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(scanner.uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }

    /**
     * Runs the main looper, its clock going on by 50 ms a turn (the waiting screen polls every
     * 2 s), until an activity of the class is started (10 s at most).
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
