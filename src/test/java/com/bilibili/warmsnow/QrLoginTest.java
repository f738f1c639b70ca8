package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.loginResult;
import static com.bilibili.warmsnow.StartHarness.passWelcome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.briviza.LoginQRCodeActivity;
import com.briviza.LoginQRConfirmFragment;
import com.calvalio.base.FlowController;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        // The flow keeps its channel for the process; later logins in this sandbox start on phone.
        FlowController.getInstance().startFlow(FlowController.CHANNEL_PHONE);
        StartHarness.stopGame(server);
    }

    @Test
    public void aTicketConfirmedThroughTheScanServiceLogsTheWaitingScreenIn() throws Exception {
        Accounts accounts = Accounts.of(server);
        Accounts.Account scanner = accounts.addAccount("qrfan", "Passw0rd!", "86", "13800000002");

        // The game runs its login on the QR channel; Unity's login then opens the waiting screen.
        FlowController.getInstance().startFlow(FlowController.CHANNEL_QRCODE);
        awaitStarted(app, LoginQRCodeActivity.class);
        UnityAgent.getInstance().login();
        LoginQRCodeActivity waiting = Robolectric.buildActivity(LoginQRCodeActivity.class,
                awaitStarted(app, LoginQRCodeActivity.class)).setup().get();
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

        // The waiting screen's next poll finds the ticket confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoginQRCodeActivity.POLL_INTERVAL_MS));
        passWelcome();
        JSONObject result = loginResult(1);
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(String.valueOf(scanner.uid), new JSONObject(result.getString("sendData")).getString("uid"));
    }
}
