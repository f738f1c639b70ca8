/*
 * Stand-in server endpoints of the other ways to sign in: by the code or token of an outside app
 * (WeChat, Douyin, the companion app, the cloud-game platform), by Apple's id_token (from Apple's
 * web sign-in page, served here too) with a phone bound on first use, by the carrier's number
 * check (one-key), by QR code (a ticket shown on one device, scanned and confirmed on a signed-in
 * one), and as a tourist. Outside codes and tokens are redeemed with the outside services
 * (OutsideSignIn); an outside user gets an account of the server's Accounts on first sign-in and
 * keeps it. Replies carry the fields UserInfoModel, LoginQRResp and LoginQRUserInfoResp read.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;
import com.standin.outside.OutsideSignIn;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ThirdpartyEndpoints {

    /** The code of an Apple sign-in whose user must first bind a phone. */
    public static final int CODE_APPLE_BIND_PHONE = 500065;
    /** QR ticket codes: not scanned yet, scanned and waiting for confirmation, void (expired or unknown). */
    public static final int CODE_QR_NOT_SCANNED = 710000;
    public static final int CODE_QR_SCANNED = 710002;
    public static final int CODE_QR_VOID = 710001;
    /** The code of an outside code or token the outside service does not know. */
    public static final int CODE_BAD_GRANT = -400;

    /** How long a QR ticket lives: 3 minutes. */
    public static final long TICKET_SECONDS = 3L * 60;

    private static final Map<SdkServer, ThirdpartyEndpoints> GROUPS = new ConcurrentHashMap<>();

    private final Accounts accounts;

    /** The accounts of outside users, by "platform/user". */
    private final Map<String, Long> linked = new ConcurrentHashMap<>();

    /** Apple users who signed in and have yet to bind a phone, by the open_id handed out. */
    private final Map<String, String> pendingApple = new ConcurrentHashMap<>();

    /** The accounts made by tourist login. */
    private final Set<Long> tourists = ConcurrentHashMap.newKeySet();

    /** The QR tickets handed out, by ticket. */
    private final Map<String, Ticket> tickets = new ConcurrentHashMap<>();

    /** A QR ticket: who scanned it, whether they confirmed, until when it lives (Unix seconds). */
    private static class Ticket {
        final String gameId;
        final long expires;
        Long scannedBy;
        boolean confirmed;

        Ticket(String gameId, long expires) {
            this.gameId = gameId;
            this.expires = expires;
        }
    }

    private ThirdpartyEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
    }

    /** The group of the given server, made on first use. */
    public static ThirdpartyEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, ThirdpartyEndpoints::new);
    }

    static void register(SdkServer server) {
        ThirdpartyEndpoints group = of(server);
        server.register("/api/external/third.login/v3", group::thirdLogin);
        server.register("/api/external/third/login/v3", group::appleLogin);
        server.register("/api/external/third/login/mobile/bind/v3", group::appleBindPhone);
        server.registerPage("/auth/authorize", fields -> appleSignInPage(fields).getBytes(StandardCharsets.UTF_8));
        server.register("/api/external/quick.login/v3", group::quickLogin);
        server.register("/api/external/token.exchange/v3", group::tokenExchange);
        server.register("/api/external/tourist.login/v3", group::touristLogin);
        server.register("/api/external/qrcode.login/generate/v3", group::qrGenerate);
        server.register("/api/external/qrcode.login/status/v3", group::qrStatus);
        server.register("/api/external/qrcode.login/check/v3", group::qrCheck);
        server.register("/api/external/qrcode.login/confirm/v3", group::qrConfirm);
    }

    /** Whether the account was made by tourist login. */
    public boolean isTourist(long uid) {
        return tourists.contains(uid);
    }

    /** The account of an outside user, or null when they never signed in here. */
    public Accounts.Account linkedAccount(String platform, String user) {
        Long uid = linked.get(platform + "/" + user);
        return uid == null ? null : accounts.account(uid);
    }

    /** authorization_code of WeChat or Douyin, platform "wechat_sdk" or "douyin_sdk". */
    private JsonObject thirdLogin(Map<String, String> fields) {
        String platform;
        if ("wechat_sdk".equals(fields.get("platform"))) {
            platform = OutsideSignIn.WECHAT;
        } else if ("douyin_sdk".equals(fields.get("platform"))) {
            platform = OutsideSignIn.DOUYIN;
        } else {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "unknown platform: " + fields.get("platform"));
        }
        String user = OutsideSignIn.redeemCode(platform, fields.get("authorization_code"));
        if (user == null) {
            return SdkServer.reply(CODE_BAD_GRANT, "授权已失效，请重新授权");
        }
        return outsideLogin(platform, user);
    }

    /**
     * Apple's web sign-in page (at the address the gsc.host setting gives Apple's sign-in): names
     * the Apple ID of this device and links to the client's redirect address with an id_token
     * issued for that user in the fragment. Without a client id or a redirect address it only
     * says the request is invalid.
     */
    private static String appleSignInPage(Map<String, String> fields) {
        String redirect = fields.get("redirect_uri");
        if (fields.get("client_id") == null || redirect == null) {
            return "<!DOCTYPE html><html><body><p>invalid_request</p></body></html>";
        }
        String user = OutsideSignIn.user(OutsideSignIn.APPLE);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>通过 Apple 登录</title></head><body>"
                + "<p>Apple ID：" + user + "</p><a href=\"" + redirect + "#id_token="
                + OutsideSignIn.issueCode(OutsideSignIn.APPLE, user) + "\">继续</a></body></html>";
    }

    /**
     * id_token of Apple's web sign-in: the linked account, or code 500065 with an openId under
     * which the user binds a phone.
     */
    private JsonObject appleLogin(Map<String, String> fields) {
        String user = OutsideSignIn.redeemCode(OutsideSignIn.APPLE, fields.get("id_token"));
        if (user == null) {
            return SdkServer.reply(CODE_BAD_GRANT, "Apple授权已失效，请重新登录");
        }
        Accounts.Account account = linkedAccount(OutsideSignIn.APPLE, user);
        if (account != null) {
            return userReply(account, accounts.issueToken(account), false, false);
        }
        String openId = "apple-open-" + UUID.randomUUID().toString().replace("-", "");
        pendingApple.put(openId, user);
        JsonObject reply = SdkServer.reply(CODE_APPLE_BIND_PHONE, "请绑定手机号");
        reply.addProperty("openId", openId);
        return reply;
    }

    /**
     * mobile, country_code, captcha_key, otp and open_id: the phone's account (made if new) is the
     * Apple user's from now on.
     */
    private JsonObject appleBindPhone(Map<String, String> fields) {
        String openId = fields.get("open_id");
        String user = openId == null ? null : pendingApple.get(openId);
        if (user == null) {
            return SdkServer.reply(CODE_BAD_GRANT, "Apple授权已失效，请重新登录");
        }
        try {
            Accounts.Login login = accounts.loginByCode(fields.get("country_code"), fields.get("mobile"),
                    fields.get("captcha_key"), fields.get("otp"));
            pendingApple.remove(openId);
            linked.put(OutsideSignIn.APPLE + "/" + user, login.account.uid);
            return userReply(login.account, accounts.issueToken(login.account), login.isNew, true);
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /**
     * carrier, quick_token (the carrier's access code) and auth_code: the account of the number
     * the carrier vouches for, made if new.
     */
    private JsonObject quickLogin(Map<String, String> fields) {
        String phone = OutsideSignIn.redeemCode(OutsideSignIn.CARRIER, fields.get("quick_token"));
        if (phone == null) {
            return SdkServer.reply(CODE_BAD_GRANT, "本机号码校验失败，请使用其他方式登录");
        }
        boolean isNew = false;
        Accounts.Account account = phoneAccount("86", phone);
        if (account == null) {
            account = accounts.addAccount(null, null, "86", phone);
            isNew = true;
        }
        return userReply(account, accounts.issueToken(account), isNew, false);
    }

    /**
     * access_key and key_type: "2" a one-time code of the companion app (acct_exchange_type "11"),
     * "0" an access token of the companion app or the cloud-game platform ("10").
     */
    private JsonObject tokenExchange(Map<String, String> fields) {
        String key = fields.get("access_key");
        String keyType = fields.get("key_type");
        String exchangeType = fields.get("acct_exchange_type");
        if ("2".equals(keyType) && "11".equals(exchangeType)) {
            String user = OutsideSignIn.redeemCode(OutsideSignIn.COMPANION, key);
            return user == null ? SdkServer.reply(CODE_BAD_GRANT, "授权已失效，请重新授权")
                    : outsideLogin(OutsideSignIn.COMPANION, user);
        }
        if ("0".equals(keyType) && "10".equals(exchangeType)) {
            for (String platform : new String[]{OutsideSignIn.COMPANION, OutsideSignIn.CLOUD_GAME}) {
                String user = OutsideSignIn.userOfToken(platform, key);
                if (user != null) {
                    return outsideLogin(platform, user);
                }
            }
            return SdkServer.reply(CODE_BAD_GRANT, "授权已失效，请重新授权");
        }
        return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST,
                "key_type " + keyType + " does not go with acct_exchange_type " + exchangeType);
    }

    /** A new tourist account of this device. */
    private JsonObject touristLogin(Map<String, String> fields) {
        Accounts.Account account = accounts.addAccount(null, null, null, null);
        tourists.add(account.uid);
        return userReply(account, accounts.issueToken(account), true, false);
    }

    /** game_id: a new ticket, shown as a QR code with the game's id. */
    private JsonObject qrGenerate(Map<String, String> fields) {
        String gameId = fields.get("game_id");
        if (gameId == null || gameId.isEmpty()) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "game_id missing");
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, new Ticket(gameId, now() + TICKET_SECONDS));
        JsonObject data = new JsonObject();
        data.addProperty("ticket", ticket);
        data.addProperty("redirect_url", "");
        data.addProperty("game_base_id", gameId);
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.add("data", data);
        return reply;
    }

    /**
     * ticket: 710000 not scanned, 710002 scanned, 0 confirmed with the scanning account signed in
     * here under a new token (once: the ticket is used up), 710001 void.
     */
    private JsonObject qrStatus(Map<String, String> fields) {
        String id = fields.get("ticket");
        Ticket ticket = liveTicket(id);
        if (ticket == null) {
            return SdkServer.reply(CODE_QR_VOID, "二维码已失效，请刷新");
        }
        synchronized (ticket) {
            if (ticket.scannedBy == null) {
                return SdkServer.reply(CODE_QR_NOT_SCANNED, "等待扫码");
            }
            if (!ticket.confirmed) {
                return SdkServer.reply(CODE_QR_SCANNED, "已扫码，等待确认");
            }
            if (!tickets.remove(id, ticket)) {
                return SdkServer.reply(CODE_QR_VOID, "二维码已失效，请刷新");
            }
            Accounts.Account account = accounts.account(ticket.scannedBy);
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.add("data", userReply(account, accounts.issueToken(account), false, false));
            return reply;
        }
    }

    /** ticket and the scanning device's access_key: the ticket is scanned by that account. */
    private JsonObject qrCheck(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.validToken(fields.get("access_key"));
            Ticket ticket = liveTicket(fields.get("ticket"));
            if (ticket == null) {
                return SdkServer.reply(CODE_QR_VOID, "二维码已失效，请刷新");
            }
            synchronized (ticket) {
                if (ticket.scannedBy != null && ticket.scannedBy != token.uid) {
                    return SdkServer.reply(CODE_QR_VOID, "二维码已被其他账号扫描");
                }
                ticket.scannedBy = token.uid;
            }
            return SdkServer.reply(0, "ok");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** ticket and the access_key of the account that scanned it: the sign-in is confirmed. */
    private JsonObject qrConfirm(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.validToken(fields.get("access_key"));
            Ticket ticket = liveTicket(fields.get("ticket"));
            if (ticket == null) {
                return SdkServer.reply(CODE_QR_VOID, "二维码已失效，请刷新");
            }
            synchronized (ticket) {
                if (ticket.scannedBy == null || ticket.scannedBy != token.uid) {
                    return SdkServer.reply(CODE_QR_VOID, "请先扫描二维码");
                }
                ticket.confirmed = true;
            }
            return SdkServer.reply(0, "授权成功");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** The outside user's account, made (as a new account without phone) on first sign-in. */
    private JsonObject outsideLogin(String platform, String user) {
        boolean isNew = false;
        Accounts.Account account;
        synchronized (linked) {
            account = linkedAccount(platform, user);
            if (account == null) {
                account = accounts.addAccount(null, null, null, null);
                linked.put(platform + "/" + user, account.uid);
                isNew = true;
            }
        }
        return userReply(account, accounts.issueToken(account), isNew, isNew);
    }

    private Accounts.Account phoneAccount(String countryCode, String mobile) {
        for (Accounts.Account account : accounts.list()) {
            if (countryCode.equals(account.countryCode) && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private Ticket liveTicket(String id) {
        Ticket ticket = id == null ? null : tickets.get(id);
        if (ticket != null && now() >= ticket.expires) {
            tickets.remove(id, ticket);
            return null;
        }
        return ticket;
    }

    /** A signed-in account as UserInfoModel reads it. */
    private static JsonObject userReply(Accounts.Account account, Accounts.Token token, boolean isNew, boolean isNewBind) {
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("uid", String.valueOf(account.uid));
        reply.addProperty("access_key", token.accessKey);
        reply.addProperty("expires", String.valueOf(token.expires));
        reply.addProperty("renewal_expires", String.valueOf(token.renewalExpires));
        reply.addProperty("uname", account.uname != null ? account.uname : "bili_" + account.uid);
        if (account.username != null) {
            reply.addProperty("username", account.username);
        }
        reply.addProperty("tel_status", account.mobile != null ? "1" : "0");
        reply.addProperty("realname_verified", account.realName != null ? "0" : "1");
        reply.addProperty("is_new", String.valueOf(isNew));
        reply.addProperty("is_new_bind", isNewBind ? "1" : "0");
        return reply;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
