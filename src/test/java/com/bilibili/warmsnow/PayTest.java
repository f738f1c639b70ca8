package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.calvalio.cashier_h5.CashierH5Activity;
import com.calvalio.minor_anti_pay.MinorAntiPayActivity;
import com.calvalio.yyx_cashier.YyxCashierH5Activity;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.PayEndpoints;
import com.standin.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Unity's pay call, through the start with a signed-in user and the stand-in server: the pay
 * check, the cashier placing the order, and the result the cashier reports. There is no cashier
 * web page; a pay app's result reaches the cashier as the WeChat entry screen's "wei_pay"
 * broadcast, sent here as that screen sends it. On a cloud-game build the platform's cashier (a
 * stand-in, which ends every payment unpaid) takes the order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final String ORDER = "{\"roleName\":\"snowrole\",\"totalFee\":\"600\",\"star\":\"60\","
            + "\"orderId\":\"CP20261218001\",\"proName\":\"60 stars\",\"proDesc\":\"a pack of 60 stars\","
            + "\"url\":\"http://game.example/notify\",\"orderSign\":\"sign-of-the-game\"}";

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
    public void closingTheCashierUnpaidReportsAFailure() throws Exception {
        Accounts.Account account = logIn();
        CashierH5Activity cashier = openCashier();
        PayEndpoints.Order order = placedOrder(cashier, account);

        click(cashier, "iv_gs_title_close");
        JSONObject result = payResult();
        assertEquals(1, result.getInt("sendCode"));
        assertEquals(6001, new JSONObject(result.getString("sendData")).getInt("code"));
        assertFalse("the order stays unpaid", order.paid);
    }

    @Test
    public void aPaidOrderReportsTheSdkOrderNumber() throws Exception {
        Accounts.Account account = logIn();
        CashierH5Activity cashier = openCashier();
        PayEndpoints.Order order = placedOrder(cashier, account);

        PayEndpoints.of(server).markPaid(order.orderNo);
        Intent paid = new Intent("wei_pay").setPackage(app.getPackageName()).putExtra("wei_pay_result", 0)
                .putExtra("wei_pay_result_message", "");
        app.sendBroadcast(paid);
        JSONObject result = payResult();
        assertEquals(0, result.getInt("sendCode"));
        assertEquals(order.orderNo, new JSONObject(result.getString("sendData")).getString("sdkOrderId"));
    }

    @Test
    public void onACloudGameBuildThePlatformsUnpaidEndClosesThePayment() throws Exception {
        Accounts.Account account = logIn();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("cloud_game", "true");

        UnityAgent.getInstance().pay(ORDER);
        Robolectric.buildActivity(MinorAntiPayActivity.class, awaitStarted(app, MinorAntiPayActivity.class)).setup();
        YyxCashierH5Activity cashier = Robolectric.buildActivity(YyxCashierH5Activity.class,
                awaitStarted(app, YyxCashierH5Activity.class)).setup().get();
        JSONObject result = payResult();
        assertEquals(1, result.getInt("sendCode"));
        assertEquals(6001, new JSONObject(result.getString("sendData")).getInt("code"));
        PayEndpoints.Order order = PayEndpoints.of(server).list().get(0);
        assertEquals(order.orderNo, cashier.bsTradeNo);
        assertEquals(account.uid, order.uid);
        assertFalse(order.paid);
    }

    /** Logs a new account in through the account login. */
    private Accounts.Account logIn() throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("payfan", "Passw0rd!", "86", "13800000011");
        assertEquals(0, StartHarness.logIn("payfan", "Passw0rd!").getInt("sendCode"));
        return account;
    }

    /** Unity's pay: the pay check lets the order through and opens the cashier. */
    private CashierH5Activity openCashier() throws Exception {
        UnityAgent.getInstance().pay(ORDER);
        Robolectric.buildActivity(MinorAntiPayActivity.class, awaitStarted(app, MinorAntiPayActivity.class)).setup();
        return Robolectric.buildActivity(CashierH5Activity.class, awaitStarted(app, CashierH5Activity.class))
                .setup().get();
    }

    /** The order the cashier placed: the game's order for the user, unpaid, on the server. */
    private PayEndpoints.Order placedOrder(CashierH5Activity cashier, Accounts.Account account) throws Exception {
        await(() -> cashier.bsTradeNo != null);
        List<PayEndpoints.Order> orders = PayEndpoints.of(server).list();
        assertEquals(1, orders.size());
        PayEndpoints.Order order = orders.get(0);
        assertEquals(order.orderNo, cashier.bsTradeNo);
        assertEquals(account.uid, order.uid);
        assertEquals("CP20261218001", order.outTradeNo);
        assertEquals(600, order.money);
        assertFalse(order.paid);
        assertTrue(unityMessages("Pay_result").isEmpty());
        return order;
    }

    private JSONObject payResult() throws Exception {
        await(() -> !unityMessages("Pay_result").isEmpty());
        return unityMessages("Pay_result").get(0);
    }
}
