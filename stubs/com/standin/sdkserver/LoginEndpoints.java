/*
 * Stand-in server endpoints of signing in: account login with the RSA-encrypted password, SMS
 * codes and login (or registration) by code, token login and renewal, and the country list of
 * the phone screens. Replies carry the fields UserInfoModel, SmsResModel and RenewalResModel read,
 * flat at the top level. The accounts, tokens and codes are the server's Accounts.
 */
package com.standin.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class LoginEndpoints {

    /** The countries the phone screens offer: id, name and dialling code. */
    private static final String[][] COUNTRIES = {
            {"1", "中国大陆", "86"},
            {"2", "中国香港特别行政区", "852"},
            {"3", "中国澳门特别行政区", "853"},
            {"4", "中国台湾", "886"},
            {"5", "美国", "1"},
            {"6", "日本", "81"},
            {"7", "韩国", "82"},
            {"8", "新加坡", "65"},
    };

    private final SdkServer server;

    private final Accounts accounts;

    private LoginEndpoints(SdkServer server) {
        this.server = server;
        this.accounts = Accounts.of(server);
    }

    static void register(SdkServer server) {
        LoginEndpoints group = new LoginEndpoints(server);
        server.register("/api/external/login/v3", group::accountLogin);
        server.register("/api/external/otp/send/v3", group::sendCode);
        server.register("/api/external/login/otp/v3", group::codeLogin);
        server.register("/api/external/user.token.oauth.login/v3", group::tokenLogin);
        server.register("/api/external/token.renewal/v3", group::renewal);
        server.register("/api/client/country.list", group::countryList);
    }

    /** user_id and pwd: the URL-encoded Base64 RSA cipher of the login hash and the password. */
    private JsonObject accountLogin(Map<String, String> fields) throws Exception {
        String userId = fields.get("user_id");
        String pwd = fields.get("pwd");
        if (isEmpty(userId) || isEmpty(pwd)) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "user_id or pwd missing");
        }
        String password;
        try {
            password = ConfigEndpoints.of(server).openSecret(URLDecoder.decode(pwd, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "密码无法解密，请重试");
        }
        try {
            Accounts.Account account = accounts.checkPassword(userId, password);
            JsonObject reply = userReply(account, accounts.issueToken(account), false);
            if (account.mobile == null) {
                // signed in, but the login counts once a safe phone is bound (PhoneBindEndpoints)
                reply.addProperty("code", String.valueOf(PhoneBindEndpoints.CODE_NO_SAFE_PHONE));
                reply.addProperty("message", "为了您的账号安全，请先绑定安全手机");
            }
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** otp_type, otp_channel_no (the phone), country_code, otp_channel_category "tel". */
    private JsonObject sendCode(Map<String, String> fields) {
        if (!"tel".equals(fields.get("otp_channel_category"))) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "only codes by SMS are sent");
        }
        try {
            String captchaKey = accounts.sendCode(fields.get("otp_type"), fields.get("country_code"),
                    fields.get("otp_channel_no"));
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.addProperty("captcha_key", captchaKey);
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** mobile, country_code, captcha_key and otp: logs the phone's account in, made if new. */
    private JsonObject codeLogin(Map<String, String> fields) {
        try {
            Accounts.Login login = accounts.loginByCode(fields.get("country_code"), fields.get("mobile"),
                    fields.get("captcha_key"), fields.get("otp"));
            return userReply(login.account, accounts.issueToken(login.account), login.isNew);
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key: the account of an unexpired token, signed in again with the same token. */
    private JsonObject tokenLogin(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.validToken(fields.get("access_key"));
            return userReply(accounts.account(token.uid), token, false);
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key: the token's new expiry. */
    private JsonObject renewal(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.renew(fields.get("access_key"));
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.addProperty("expires", String.valueOf(token.expires));
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** The country list, as a JSON text under countryList holding {"list": [...]}. */
    private JsonObject countryList(Map<String, String> fields) {
        JsonArray list = new JsonArray();
        for (String[] country : COUNTRIES) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", country[0]);
            entry.addProperty("cname", country[1]);
            entry.addProperty("country_id", country[2]);
            list.add(entry);
        }
        JsonObject countries = new JsonObject();
        countries.add("list", list);
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("countryList", countries.toString());
        return reply;
    }

    /** A signed-in account as UserInfoModel reads it. */
    private static JsonObject userReply(Accounts.Account account, Accounts.Token token, boolean isNew) {
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("uid", String.valueOf(account.uid));
        reply.addProperty("access_key", token.accessKey);
        reply.addProperty("expires", String.valueOf(token.expires));
        reply.addProperty("renewal_expires", String.valueOf(token.renewalExpires));
        reply.addProperty("uname", account.uname);
        if (account.username != null) {
            reply.addProperty("username", account.username);
        }
        reply.addProperty("tel_status", account.mobile != null ? "1" : "0");
        reply.addProperty("realname_verified", account.realName != null ? "0" : "1");
        reply.addProperty("is_new", String.valueOf(isNew));
        reply.addProperty("h5_paid_download", account.paidDownload ? "1" : "0");
        if (account.antiRemind != null) {
            reply.addProperty("code", "500051");
            reply.addProperty("message", account.antiRemind);
        }
        if (AccountCloseEndpoints.waiting(account)) {
            reply.addProperty("code", String.valueOf(AccountCloseEndpoints.CODE_WAITING_PERIOD));
            reply.add("account_close_info", AccountCloseEndpoints.closeInfo(account));
        }
        return reply;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
