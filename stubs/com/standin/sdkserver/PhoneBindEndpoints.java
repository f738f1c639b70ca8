/*
 * Stand-in server endpoints that bind a phone to a signed-in account with an SMS code the server
 * sent to it: a tourist account upgraded to a phone account, and an account without a safe phone
 * (one with an account name and password only, whose password login answers CODE_NO_SAFE_PHONE)
 * given one. The phone then reaches the same account by code login. The accounts, tokens and
 * codes are the server's Accounts; which accounts are tourists, ThirdpartyEndpoints knows.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.util.Map;

public class PhoneBindEndpoints {

    /** The code of a password login whose account has no safe phone yet: it must bind one. */
    public static final int CODE_NO_SAFE_PHONE = 500001;

    private final Accounts accounts;

    private final ThirdpartyEndpoints thirdparty;

    private PhoneBindEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
        this.thirdparty = ThirdpartyEndpoints.of(server);
    }

    static void register(SdkServer server) {
        PhoneBindEndpoints group = new PhoneBindEndpoints(server);
        server.register("/api/external/tourist/bind/tel.pwd/v3", group::touristBind);
        server.register("/api/external/bind/tel/v3", group::bindSafePhone);
    }

    /**
     * access_key of a tourist, tel, country_id (the dialling code), captcha_key and otp: the
     * tourist account takes the phone. The reply has the code and message only.
     */
    private JsonObject touristBind(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.validToken(fields.get("access_key"));
            Accounts.Account account = accounts.account(token.uid);
            if (!thirdparty.isTourist(account.uid)) {
                return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "该账号不是游客账号");
            }
            if (account.mobile != null) {
                return SdkServer.reply(-621, "游客账号已升级，请重新登录");
            }
            accounts.useCode(fields.get("country_id"), fields.get("tel"), fields.get("captcha_key"), fields.get("otp"));
            accounts.bindPhone(account.uid, fields.get("country_id"), fields.get("tel"));
            return SdkServer.reply(0, "绑定成功");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /**
     * access_key, uid, mobile, country_code, captcha_key and otp: the account of the token (which
     * must be uid's) takes the phone as its safe phone; the reply is the account, signed in with
     * the same token.
     */
    private JsonObject bindSafePhone(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.validToken(fields.get("access_key"), fields.get("uid"));
            Accounts.Account account = accounts.account(token.uid);
            if (account.mobile != null) {
                return SdkServer.reply(-621, "账号已绑定手机");
            }
            accounts.useCode(fields.get("country_code"), fields.get("mobile"), fields.get("captcha_key"), fields.get("otp"));
            accounts.bindPhone(account.uid, fields.get("country_code"), fields.get("mobile"));
            return userReply(account, token);
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** A signed-in account as UserInfoModel reads it. */
    private static JsonObject userReply(Accounts.Account account, Accounts.Token token) {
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
        reply.addProperty("is_new", "false");
        return reply;
    }
}
