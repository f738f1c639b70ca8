/*
 * Stand-in server endpoints of closing an account: the unregister notice and the account's
 * contacts, the code sent to its phone (through Accounts) or its mail (kept here), the
 * application with that code or with the form of a WeChat or Douyin account, and the withdrawal.
 * An account that has applied is in its waiting period (Accounts.Account.closeApplyTime and
 * closeTime): its logins are answered with code 500101 and account_close_info until it withdraws.
 * Replies carry the fields AccountUnregisterInitResModel, AccountUnregisterCodeResModel,
 * AccountUnregisterApplyResModel (under data) and AUThirdLoginInitResModel (flat) read.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountCloseEndpoints {

    /** The login answer of an account in its waiting period. */
    public static final int CODE_WAITING_PERIOD = 500101;

    /** How long an applied account waits before it is closed: 15 days. */
    public static final long WAITING_SECONDS = 15L * 24 * 60 * 60;

    private static final long CODE_SECONDS = Accounts.CODE_SECONDS;

    private static final String CLOSE_TIPS = "注销申请已于{APPLY_TIME}提交，账号将在{COUNTDOWN}后注销。"
            + "等待期内登录可撤销申请。";

    private static final Map<SdkServer, AccountCloseEndpoints> GROUPS = new ConcurrentHashMap<>();

    private final Accounts accounts;

    private final CaptchaEndpoints captchas;

    private final SecureRandom random = new SecureRandom();

    /** Mail codes by captcha key: {uid, code, expiry}. */
    private final Map<String, String[]> mailCodes = new ConcurrentHashMap<>();

    private AccountCloseEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
        this.captchas = CaptchaEndpoints.of(server);
    }

    static void register(SdkServer server) {
        AccountCloseEndpoints group = GROUPS.computeIfAbsent(server, AccountCloseEndpoints::new);
        server.register("/api/external/account/close/init", group::init);
        server.register("/api/external/account/close/send_otp", group::sendCode);
        server.register("/api/external/account/close/apply", group::apply);
        server.register("/api/external/account/close/cancel", group::cancel);
        server.register("/api/external/unbound.close/init", group::formInit);
        server.register("/api/external/unbound.close/apply", group::formApply);
    }

    /** The group of the given server. */
    public static AccountCloseEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, AccountCloseEndpoints::new);
    }

    /** Whether the account has applied to be closed and its waiting period has not ended. */
    public static boolean waiting(Accounts.Account account) {
        return account.closeTime > 0 && now() < account.closeTime;
    }

    /** The waiting period as AccountCloseInfoModel reads it (tips with its two placeholders). */
    public static JsonObject closeInfo(Accounts.Account account) {
        JsonObject info = new JsonObject();
        info.addProperty("apply_time", String.valueOf(account.closeApplyTime));
        info.addProperty("close_time", String.valueOf(account.closeTime));
        info.addProperty("server_time", String.valueOf(now()));
        info.addProperty("tips", CLOSE_TIPS);
        return info;
    }

    /** uid (a common field): may the account apply, with its masked contacts and the agreement. */
    private JsonObject init(Map<String, String> fields) {
        Accounts.Account account = accounts.account(fields.get("uid"));
        if (account == null) {
            return SdkServer.reply(-101, "账号未登录，请重新登录");
        }
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("mobile", account.mobile == null ? "" : maskMobile(account.mobile));
        userInfo.addProperty("email", account.email == null ? "" : maskEmail(account.email));
        JsonObject agreement = new JsonObject();
        agreement.addProperty("agreement_title", "<b>账号注销协议</b>");
        agreement.addProperty("agreement_content", "注销后，账号 " + account.uid
                + " 的角色、道具和充值记录将被清除且无法恢复。提交申请后有15天等待期，期间登录可撤销申请。");
        JsonObject data = new JsonObject();
        data.addProperty("enabled", String.valueOf(account.closeTime == 0));
        data.addProperty("tips", "申请注销账号 <b>" + account.uname + "</b> 前，请确认账号内已无未使用的道具与余额。");
        data.add("user_info", userInfo);
        data.add("agreement_info", agreement);
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.add("data", data);
        return reply;
    }

    /**
     * access_key, otp_channel_category ("tel" or "mail"), captcha_type and the captcha passed
     * (type "2": the answer of the picture check under ctoken): sends a code to the account's
     * phone or mail.
     */
    private JsonObject sendCode(Map<String, String> fields) {
        try {
            Accounts.Account account = signedIn(fields);
            if (isEmpty(fields.get("captcha_type"))
                    || (isEmpty(fields.get("captcha")) && isEmpty(fields.get("validate")))) {
                return SdkServer.reply(-105, "请先完成验证");
            }
            if ("2".equals(fields.get("captcha_type")) && !captchas.check(fields.get("ctoken"), fields.get("captcha"))) {
                return SdkServer.reply(-105, "图片验证码错误，请重新验证");
            }
            String captchaKey;
            if ("tel".equals(fields.get("otp_channel_category"))) {
                if (account.mobile == null) {
                    return SdkServer.reply(-4, "账号未绑定手机");
                }
                captchaKey = accounts.sendCode("account_close", account.countryCode, account.mobile);
            } else if ("mail".equals(fields.get("otp_channel_category"))) {
                if (account.email == null) {
                    return SdkServer.reply(-4, "账号未绑定邮箱");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                captchaKey = UUID.randomUUID().toString().replace("-", "");
                mailCodes.put(captchaKey, new String[]{String.valueOf(account.uid), code,
                        String.valueOf(now() + CODE_SECONDS)});
                System.out.println("[sdkserver] mail code for " + account.email + " (account_close): " + code);
            } else {
                return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "otp_channel_category missing");
            }
            JsonObject data = new JsonObject();
            data.addProperty("captcha_key", captchaKey);
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.add("data", data);
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key, otp, otp_channel_category and captcha_key: the account enters its waiting period. */
    private JsonObject apply(Map<String, String> fields) {
        try {
            Accounts.Account account = signedIn(fields);
            if (account.closeTime != 0) {
                return SdkServer.reply(-400, "账号已提交注销申请");
            }
            if ("mail".equals(fields.get("otp_channel_category"))) {
                useMailCode(account, fields.get("captcha_key"), fields.get("otp"));
            } else if (account.mobile == null) {
                return SdkServer.reply(-4, "账号未绑定手机");
            } else {
                accounts.useCode(account.countryCode, account.mobile, fields.get("captcha_key"), fields.get("otp"));
            }
            return applied(account);
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key: withdraws the application of an account in its waiting period. */
    private JsonObject cancel(Map<String, String> fields) {
        try {
            Accounts.Account account = signedIn(fields);
            if (account.closeTime == 0) {
                return SdkServer.reply(-400, "账号未申请注销");
            }
            if (!waiting(account)) {
                return SdkServer.reply(-400, "账号已注销");
            }
            account.closeApplyTime = 0;
            account.closeTime = 0;
            return SdkServer.reply(0, "ok");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** uid: what the form of a WeChat or Douyin account asks for. */
    private JsonObject formInit(Map<String, String> fields) {
        if (accounts.account(fields.get("uid")) == null) {
            return SdkServer.reply(-101, "账号未登录，请重新登录");
        }
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("coin_a_desc", "");
        reply.addProperty("coin_b_desc", "");
        reply.addProperty("role_id_desc", "游戏内设置页可查看角色ID");
        return reply;
    }

    /**
     * access_key and the form (uid, role_id, register_time, last_login_time, close_reason): the
     * account of the uid given, which must be the signed-in one, enters its waiting period.
     */
    private JsonObject formApply(Map<String, String> fields) {
        try {
            Accounts.Account account = signedIn(fields);
            if (!String.valueOf(account.uid).equals(fields.get("uid"))) {
                return SdkServer.reply(-400, "UID与登录账号不符");
            }
            for (String name : new String[]{"role_id", "register_time", "last_login_time", "close_reason"}) {
                if (isEmpty(fields.get(name))) {
                    return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, name + " missing");
                }
            }
            if (account.closeTime != 0) {
                return SdkServer.reply(-400, "账号已提交注销申请");
            }
            return applied(account);
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    private JsonObject applied(Accounts.Account account) {
        long now = now();
        account.closeApplyTime = now;
        account.closeTime = now + WAITING_SECONDS;
        JsonObject data = new JsonObject();
        data.addProperty("tips", "注销申请已提交，账号将在<b>15天</b>后注销，期间登录可撤销申请。");
        data.addProperty("voucher_no", "AC" + account.uid + now);
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.add("data", data);
        return reply;
    }

    private void useMailCode(Accounts.Account account, String captchaKey, String otp) throws Accounts.Refusal {
        String[] sent = captchaKey == null ? null : mailCodes.get(captchaKey);
        if (sent == null || !sent[0].equals(String.valueOf(account.uid))) {
            throw new Accounts.Refusal(-105, "请先获取验证码");
        }
        if (now() >= Long.parseLong(sent[2])) {
            mailCodes.remove(captchaKey);
            throw new Accounts.Refusal(-106, "验证码已过期，请重新获取");
        }
        if (!sent[1].equals(otp)) {
            throw new Accounts.Refusal(-105, "验证码错误");
        }
        mailCodes.remove(captchaKey);
    }

    private Accounts.Account signedIn(Map<String, String> fields) throws Accounts.Refusal {
        return accounts.account(accounts.validToken(fields.get("access_key")).uid);
    }

    private static String maskMobile(String mobile) {
        return mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
