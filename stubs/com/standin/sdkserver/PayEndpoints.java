/*
 * Stand-in server endpoints of payment: the pay check before the cashier (can_pay), placing an
 * order (add.pay.order), the state of an order (query_pay_order) and the verification of a PayPal
 * payment (paypal_verify), and the cashier's page of an order (/cashier/h5), which offers WeChat's
 * pay request of the order prepaid with WeChat and a PayPal payment of it that is never approved.
 * Orders are kept per server and stay unpaid: nothing here takes a payment; only a test may mark
 * an order paid, through markPaid. Accounts and tokens are the server's Accounts.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PayEndpoints {

    /** The pay check's refusal of a minor's order over the limit for the minor's age. */
    public static final int CODE_PAY_LIMIT = 500027;
    /** An order of the game's order number that is already paid. */
    public static final int CODE_ORDER_PAID = 800002;
    /** No order of that number for the user. */
    public static final int CODE_NO_ORDER = 800004;

    private static final Map<SdkServer, PayEndpoints> GROUPS = new ConcurrentHashMap<>();

    /** One order: the user's, for the game's order number. */
    public static class Order {
        public final String orderNo;
        public final long uid;
        public final String outTradeNo;
        public final int money;
        public final String productName;
        public volatile boolean paid;

        Order(String orderNo, long uid, String outTradeNo, int money, String productName) {
            this.orderNo = orderNo;
            this.uid = uid;
            this.outTradeNo = outTradeNo;
            this.money = money;
            this.productName = productName;
        }
    }

    private final SdkServer server;

    private final Accounts accounts;

    /** The game's app id and the merchant's id at WeChat, under which orders are prepaid. */
    private static final String WECHAT_APP_ID = "wx-standin";
    private static final String WECHAT_MERCHANT_ID = "standin-merchant";

    private final Map<String, Order> orders = new LinkedHashMap<>();

    private int nextOrder = 1;

    private PayEndpoints(SdkServer server) {
        this.server = server;
        this.accounts = Accounts.of(server);
    }

    /** The pay group of the given server, made on first use. */
    public static PayEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, PayEndpoints::new);
    }

    static void register(SdkServer server) {
        PayEndpoints group = of(server);
        server.register("/api/client/can_pay", group::canPay);
        server.register("/api/client/add.pay.order", group::addPayOrder);
        server.register("/api/client/query_pay_order", group::queryPayOrder);
        server.register("/api/client/paypal_verify", group::paypalVerify);
        server.registerPage("/cashier/h5", fields -> group.cashierPage(fields).getBytes(StandardCharsets.UTF_8));
    }

    /** Marks the order paid, as the payment provider's notice would. For tests only. */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        order.paid = true;
    }

    /** Every order placed, oldest first. */
    public synchronized List<Order> list() {
        return new ArrayList<>(orders.values());
    }

    /**
     * uid (the signed-in account), money and origin_uid: refused for an unknown account, an amount
     * that is not a positive number, or a minor's order over the limit for the minor's age (with
     * its limit_message); is_adult is "1" when the account's identity card makes it an adult's.
     * The limit is per order, by the age on the identity card: under 8 nothing may be paid, from 8
     * to 15 at most 50 yuan, at 16 and 17 at most 100 yuan (money counts fen). Adults, and
     * accounts without an identity card, whose age is unknown, have no limit here.
     */
    private JsonObject canPay(Map<String, String> fields) {
        Accounts.Account account = accounts.account(fields.get("uid"));
        if (account == null) {
            return SdkServer.reply(-101, "账号未登录，请重新登录");
        }
        int money = money(fields.get("money"));
        if (money <= 0) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "金额错误");
        }
        int age = account.age();
        if (age >= 0 && age < Accounts.ADULT_AGE) {
            int limit = age < 8 ? 0 : age < 16 ? 5000 : 10000;
            if (money > limit) {
                String message = limit == 0 ? "根据国家规定，未满8周岁的用户不能充值。"
                        : String.format(Locale.ROOT, "根据国家规定，%d周岁的用户单笔充值不得超过%d元。", age, limit / 100);
                JsonObject reply = SdkServer.reply(CODE_PAY_LIMIT, message);
                reply.addProperty("limit_message", message);
                return reply;
            }
        }
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("is_adult", account.isAdult() ? "1" : "0");
        return reply;
    }

    /**
     * access_key and uid of the signed-in account, money, out_trade_no and item_name: places an
     * unpaid order, or answers the unpaid order already placed for that game order number, with
     * the address of its cashier page.
     */
    private synchronized JsonObject addPayOrder(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.validToken(fields.get("access_key"), fields.get("uid"));
            int money = money(fields.get("money"));
            String outTradeNo = fields.get("out_trade_no");
            if (money <= 0 || outTradeNo == null || outTradeNo.isEmpty()) {
                return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "订单参数错误");
            }
            Order order = null;
            for (Order placed : orders.values()) {
                if (placed.uid == token.uid && placed.outTradeNo.equals(outTradeNo)) {
                    order = placed;
                }
            }
            if (order != null && order.paid) {
                return SdkServer.reply(CODE_ORDER_PAID, "订单已支付");
            }
            if (order == null) {
                order = new Order(String.format("BS%08d", nextOrder++), token.uid, outTradeNo, money,
                        fields.get("item_name"));
                orders.put(order.orderNo, order);
            }
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.addProperty("order_no", order.orderNo);
            reply.addProperty("out_trade_no", order.outTradeNo);
            reply.addProperty("money", String.valueOf(order.money));
            reply.addProperty("cashier_url", server.address() + "/cashier/h5?order_no=" + order.orderNo);
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key, uid and order_no: the state of that order of the account. */
    private synchronized JsonObject queryPayOrder(Map<String, String> fields) {
        try {
            Order order = order(accounts.validToken(fields.get("access_key"), fields.get("uid")), fields.get("order_no"));
            if (order == null) {
                return SdkServer.reply(CODE_NO_ORDER, "订单不存在");
            }
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.addProperty("order_no", order.orderNo);
            reply.addProperty("out_trade_no", order.outTradeNo);
            reply.addProperty("pay_status", order.paid ? "1" : "0");
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /**
     * access_key, uid, bs_trade_no and payment_id (the order's PayPal payment): status "1" once the
     * order is paid, "0" while it waits for the payment.
     */
    private synchronized JsonObject paypalVerify(Map<String, String> fields) {
        try {
            Order order = order(accounts.validToken(fields.get("access_key"), fields.get("uid")), fields.get("bs_trade_no"));
            if (order == null || !paypalPayment(order).equals(fields.get("payment_id"))) {
                return SdkServer.reply(CODE_NO_ORDER, "订单不存在");
            }
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.addProperty("status", order.paid ? "1" : "0");
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /**
     * order_no: the cashier's page of that order, listing it and the two ways to pay, which hand the
     * page object GscCashier WeChat's signed pay request or the PayPal payment and this server's
     * host. An unknown order gets a page that says so.
     */
    private synchronized String cashierPage(Map<String, String> fields) {
        Order order = fields.get("order_no") == null ? null : orders.get(fields.get("order_no"));
        if (order == null) {
            return "<!DOCTYPE html><html><body><p>订单不存在</p></body></html>";
        }
        JsonObject wechat = new JsonObject();
        wechat.addProperty("appId", WECHAT_APP_ID);
        wechat.addProperty("partnerId", WECHAT_MERCHANT_ID);
        wechat.addProperty("prepayId", "wx" + order.orderNo);
        wechat.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        wechat.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.addProperty("packageValue", "Sign=WXPay");
        wechat.addProperty("sign", "sign-" + order.orderNo);
        JsonObject paypal = new JsonObject();
        paypal.addProperty("host", server.address().substring("http://".length()));
        paypal.addProperty("payment_id", paypalPayment(order));
        JsonObject pay = new JsonObject();
        pay.add("wechat", wechat);
        pay.add("paypal", paypal);
        String product = order.productName == null ? "" : order.productName.replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<p>" + product + "</p><p>" + String.format(Locale.ROOT, "%.2f", order.money / 100.0) + "</p>"
                + "<script>var pay = " + pay + ";</script>"
                + "<button onclick=\"GscCashier.wechatPay(JSON.stringify(pay.wechat))\">微信支付</button>"
                + "<button onclick=\"GscCashier.paypal(pay.paypal.host, pay.paypal.payment_id)\">PayPal</button>"
                + "</body></html>";
    }

    /** The PayPal payment that the order's cashier page offers. */
    private static String paypalPayment(Order order) {
        return "PAYID-" + order.orderNo;
    }

    private Order order(Accounts.Token token, String orderNo) {
        Order order = orderNo == null ? null : orders.get(orderNo);
        return order != null && order.uid == token.uid ? order : null;
    }

    private static int money(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
