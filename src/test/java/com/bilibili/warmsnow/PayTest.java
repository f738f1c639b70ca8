package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.type;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.bilibili.warmsnow.wxapi.WXPayEntryActivity;
import com.calvalio.account_login.AccountLoginActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cashier_h5.CashierH5Activity;
import com.calvalio.cashier_h5.PaypalPayHelper;
import com.calvalio.cashier_h5.manager.PaypalOrderV2Info;
import com.calvalio.minor_anti_pay.MinorAntiPayActivity;
import com.calvalio.paid.PaidActivity;
import com.calvalio.phone_login.PhoneLoginActivity;
import com.calvalio.real.RealNameAuthSuccessActivity;
import com.calvalio.real.RealNameAuthenticationActivity;
import com.calvalio.tourist.TouristAccountUpgradeActivity;
import com.calvalio.yyx_cashier.YyxCashierH5Activity;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.ConfigEndpoints;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Unity's pay call, through the start with a signed-in user and the stand-in server: the pay
 * check, the cashier placing the order and loading its page, the ways to pay that page offers (run
 * here by calling the page object's methods as the page's buttons do, since the test WebView runs
 * no script), and the result the cashier reports. On a cloud-game build the platform's cashier (a
 * stand-in, which ends every payment unpaid) takes the order. The gates before the pay check: an
 * account without a real name gives it, a tourist binds a phone, each once; the pay check refuses a minor's
 * order over the limit for the minor's age. Also what pay and login do around it: pay before a
 * login, and the paid-download notice of a login.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    static final String ORDER = "{\"roleName\":\"snowrole\",\"totalFee\":\"600\",\"star\":\"60\","
            + "\"orderId\":\"CP20261218001\",\"proName\":\"60 stars\",\"proDesc\":\"a pack of 60 stars\","
            + "\"url\":\"http://game.example/notify\",\"orderSign\":\"sign-of-the-game\"}";

    private SdkServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        ConfigEndpoints.of(server).setSetting("login_option", "[{\"name\":\"账号密码\",\"level\":\"1\",\"loginType\":\"ACCT\"},"
                + "{\"name\":\"游客\",\"level\":\"1\",\"loginType\":\"VISITOR\"}]");
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void weChatPayLeftUnpaidReportsAFailure() throws Exception {
        Accounts.Account account = logIn();
        CashierH5Activity cashier = openCashier();
        PayEndpoints.Order order = placedOrder(cashier, account);

        pageObject(cashier).wechatPay(payPage(cashier).getJSONObject("wechat").toString());
        Robolectric.buildActivity(WXPayEntryActivity.class, awaitStarted(app, WXPayEntryActivity.class)).setup();
        JSONObject result = payResult();
        assertEquals(app.getString(ResourceUtil.getStringId(app, "gsc_string_cashier_cancel")),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, result.getInt("sendCode"));
        assertEquals(6001, new JSONObject(result.getString("sendData")).getInt("code"));
        assertFalse("the order stays unpaid", order.paid);
    }

    @Test
    public void aPayPalPaymentIsCheckedAndStaysQueuedWhileUnpaid() throws Exception {
        Accounts.Account account = logIn();
        CashierH5Activity cashier = openCashier();
        PayEndpoints.Order order = placedOrder(cashier, account);

        JSONObject paypal = payPage(cashier).getJSONObject("paypal");
        pageObject(cashier).paypal(paypal.getString("host"), paypal.getString("payment_id"));
        String unpaid = app.getString(ResourceUtil.getStringId(app, "gsc_string_cashier_unpaid"));
        await(() -> unpaid.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PaypalPayHelper.orderManager.pendingQueue
                .contains(new PaypalOrderV2Info(order.orderNo, paypal.getString("payment_id"))));
        assertTrue(unityMessages("Pay_result").isEmpty());
        assertFalse(order.paid);
    }

    @Test
    public void closingTheCashierOnAPaidOrderReportsTheSdkOrderNumber() throws Exception {
        Accounts.Account account = logIn();
        CashierH5Activity cashier = openCashier();
        PayEndpoints.Order order = placedOrder(cashier, account);

        PayEndpoints.of(server).markPaid(order.orderNo);
        click(cashier, "iv_gs_title_close");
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

    @Test
    public void anAccountWithoutARealNameGivesItThenReachesTheCashier() throws Exception {
        Accounts.Account account = logIn(null);
        UnityAgent.getInstance().pay(ORDER);
        RealNameAuthenticationActivity form = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
                awaitStarted(app, RealNameAuthenticationActivity.class)).setup().get();
        String card = StartHarness.idCard(30);
        type(form, "et_gsc_real_name", "张三");
        type(form, "et_gsc_real_name_card", card);
        click(form, "tv_gsc_auth_confirm");
        click(Robolectric.buildActivity(RealNameAuthSuccessActivity.class,
                awaitStarted(app, RealNameAuthSuccessActivity.class)).setup().get(), "tv_gsc_auth_success_know");

        CashierH5Activity cashier = toCashier();
        placedOrder(cashier, account);
        assertEquals(card, account.idCard);
        closeAndOrderAgain(cashier);
    }

    @Test
    public void aTouristBindsAPhoneThenReachesTheCashier() throws Exception {
        // a game whose config asks no real name before paying, so only the tourist's gate stands
        ConfigEndpoints.of(server).setSetting("config_realname", "0");
        StartHarness.startGame(server);
        UnityAgent.getInstance().login();
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class,
                awaitStarted(app, PhoneLoginActivity.class)).setup().get();
        click(phone, "tv_gsc_phone_terms");
        click(phone, "iv_gsc_visitor_login");
        click(Robolectric.buildActivity(TouristAccountUpgradeActivity.class,
                awaitStarted(app, TouristAccountUpgradeActivity.class)).setup().get(), "tv_gsc_upgrade_pass");
        StartHarness.passWelcome();
        JSONObject login = StartHarness.loginResult(1);
        assertEquals(0, login.getInt("sendCode"));
        Accounts.Account account = Accounts.of(server).account(new JSONObject(login.getString("sendData")).getLong("uid"));

        UnityAgent.getInstance().pay(ORDER);
        StartHarness.bindTouristPhone(server, awaitStarted(app, TouristAccountUpgradeActivity.class), "13900000031");

        CashierH5Activity cashier = toCashier();
        placedOrder(cashier, account);
        assertEquals("13900000031", account.mobile);
        closeAndOrderAgain(cashier);
    }

    @Test
    public void aMinorsOrderUnderTheLimitForTheAgeReachesTheCashierAndOneOverItIsRefused() throws Exception {
        Accounts.Account account = logIn(StartHarness.idCard(15));
        placedOrder(openCashier(), account);

        UnityAgent.getInstance().pay(ORDER.replace("\"totalFee\":\"600\"", "\"totalFee\":\"6000\""));
        MinorAntiPayActivity check = Robolectric.buildActivity(MinorAntiPayActivity.class,
                awaitStarted(app, MinorAntiPayActivity.class)).setup().get();
        await(() -> !check.canContinue);
        assertEquals("根据国家规定，15周岁的用户单笔充值不得超过50元。", check.payTipText.getText().toString());
        click(check, "tv_gsc_health_pay_submit");
        JSONObject result = payResult();
        assertEquals(1, result.getInt("sendCode"));
        assertEquals(6001, new JSONObject(result.getString("sendData")).getInt("code"));
        assertEquals("no order for the refused one", 1, PayEndpoints.of(server).list().size());
    }

    @Test
    public void payBeforeAnyLoginFails() throws Exception {
        UnityAgent.getInstance().pay(ORDER);
        JSONObject result = payResult();
        assertEquals(1, result.getInt("sendCode"));
        assertEquals(-101, new JSONObject(result.getString("sendData")).getInt("code"));
    }

    @Test
    public void aPaidDownloadAccountsLoginShowsThePaidNoticeWhichExits() throws Exception {
        Accounts.of(server).addAccount("buyer", "Passw0rd!", "86", "13800000012").paidDownload = true;
        AccountLoginActivity login = StartHarness.openAccountLogin();
        type(login, "et_gsc_account", "buyer");
        type(login, "et_gsc_account_pwd", "Passw0rd!");
        click(login, "tv_gsc_account_login");

        PaidActivity paid = Robolectric.buildActivity(PaidActivity.class, awaitStarted(app, PaidActivity.class))
                .setup().get();
        click(paid, "tv_gsc_paid_submit");
        await(() -> !unityMessages("Sdk_Limit").isEmpty());
        assertTrue(unityMessages("Login_result").isEmpty());
    }

    /** Logs an adult's account in through the account login. */
    private Accounts.Account logIn() throws Exception {
        return logIn(StartHarness.idCard(30));
    }

    /** Logs a new account in through the account login, with a real name and the identity card when one is given. */
    private Accounts.Account logIn(String card) throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount("payfan", "Passw0rd!", "86", "13800000011");
        if (card != null) {
            account.realName = "张三";
            account.idCard = card;
        }
        assertEquals(0, StartHarness.logIn("payfan", "Passw0rd!").getInt("sendCode"));
        return account;
    }

    /** Unity's pay: the pay check lets the order through and opens the cashier. */
    private CashierH5Activity openCashier() throws Exception {
        UnityAgent.getInstance().pay(ORDER);
        return toCashier();
    }

    /** The pay check that a pay (or a gate before it) opened lets the order through to the cashier. */
    private CashierH5Activity toCashier() throws Exception {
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

    /** Closes the cashier unpaid: the same user's next order passes no gate on its way to the cashier. */
    private void closeAndOrderAgain(CashierH5Activity cashier) throws Exception {
        click(cashier, "iv_gs_title_close");
        assertEquals(6001, new JSONObject(payResult().getString("sendData")).getInt("code"));
        CashierH5Activity next = openCashier();
        await(() -> next.bsTradeNo != null);
    }

    /**
     * The page the cashier loaded: it lists the order and its two ways to pay; returns what those
     * hand the page object (under "wechat" and "paypal").
     */
    private JSONObject payPage(CashierH5Activity cashier) throws Exception {
        await(() -> shadowOf(cashier.payPage).getLastLoadedUrl() != null);
        String page;
        try (InputStream in = new URL(shadowOf(cashier.payPage).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<p>60 stars</p><p>6.00</p>"));
        assertTrue(page, page.contains("GscCashier.wechatPay(") && page.contains("GscCashier.paypal("));
        return new JSONObject(page.substring(page.indexOf("var pay = ") + 10, page.indexOf(";</script>")));
    }

    /** The object the cashier gave its page as GscCashier. */
    private static CashierH5Activity pageObject(CashierH5Activity cashier) {
        return (CashierH5Activity) shadowOf(cashier.payPage).getJavascriptInterface("GscCashier");
    }

    private JSONObject payResult() throws Exception {
        await(() -> !unityMessages("Pay_result").isEmpty());
        return unityMessages("Pay_result").get(0);
    }
}
