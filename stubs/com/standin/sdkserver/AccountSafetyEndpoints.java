/*
 * Stand-in server endpoints of the password and real-name screens: codes sent to an account's
 * phone or mail to reset its password (forgot password) or change it (modify password), the check
 * of a reset code, the new password, the account's protection state, the real-name form (and the
 * real-name web page that asks for it) and the confirmation of a minor's real name. Accounts are
 * the server's Accounts; the codes and tickets handed out here live in this group.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountSafetyEndpoints {

    private static final Map<SdkServer, AccountSafetyEndpoints> GROUPS = new ConcurrentHashMap<>();

    private static final String OTP_RESET = "reset_pwd";

    private static final String OTP_MODIFY = "modify_pwd";

    /** The real-name answer to a minor's card: recorded, and the login stops for anti-addiction. */
    private static final int CODE_MINOR = 500051;

    public static final String MINOR_MESSAGE = "您未满18周岁，根据国家防沉迷规定，未成年人游戏时间受限。实名信息已记录，本次登录已结束。";

    private final SdkServer server;

    private final Accounts accounts;

    /** The reset and modify codes handed out, by captcha key. */
    private final Map<String, Ticket> tickets = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    /** A code sent to an account's phone ("tel") or mail ("mail"). */
    private static class Ticket {
        final long uid;
        final String otpType;
        final String channel;
        final String code;
        final String verifyTkt;
        final long expires;
        int tries;
        /** Set once the reset code was checked; the new password may then be set. */
        boolean checked;

        Ticket(long uid, String otpType, String channel, String code, String verifyTkt, long expires) {
            this.uid = uid;
            this.otpType = otpType;
            this.channel = channel;
            this.code = code;
            this.verifyTkt = verifyTkt;
            this.expires = expires;
        }
    }

    private AccountSafetyEndpoints(SdkServer server) {
        this.server = server;
        this.accounts = Accounts.of(server);
    }

    /** The group of a server (for tests: the codes it sent). */
    public static AccountSafetyEndpoints of(SdkServer server) {
        return GROUPS.get(server);
    }

    /** The real-name web page: its form hands the name and card number to the page object GscRealName. */
    private static final String REAL_NAME_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>实名认证</title>"
            + "</head><body><input id=\"name\" placeholder=\"真实姓名\"><input id=\"card\" placeholder=\"身份证号\">"
            + "<button onclick=\"GscRealName.submit(document.getElementById('name').value,"
            + " document.getElementById('card').value)\">提交认证</button></body></html>";

    static void register(SdkServer server) {
        AccountSafetyEndpoints group = new AccountSafetyEndpoints(server);
        GROUPS.put(server, group);
        SdkServer.Endpoint otherCodes = server.endpoint("/api/external/otp/send/v3");
        server.register("/api/external/otp/send/v3", fields -> {
            String otpType = fields.get("otp_type");
            if (OTP_RESET.equals(otpType) || OTP_MODIFY.equals(otpType) || otherCodes == null) {
                return group.sendCode(fields);
            }
            return otherCodes.handle(fields);
        });
        server.register("/api/external/reset/msg/check/v3", group::checkCode);
        server.register("/api/external/reset/pwd/v3", group::resetPassword);
        server.register("/api/external/pwd/modify/v3", group::modifyPassword);
        server.register("/api/external/user/acct/info/v3", group::accountInfo);
        server.register("/api/external/real.name/v3", group::realName);
        server.register("/api/client/confirm_auth", group::confirmAuth);
        server.registerPage("/sdk/realname/", fields -> REAL_NAME_PAGE.getBytes(StandardCharsets.UTF_8));
    }

    /** The last code sent to an account's phone or mail and not yet used up, or null. */
    public String lastCode(long uid) {
        String last = null;
        long newest = Long.MIN_VALUE;
        for (Ticket ticket : tickets.values()) {
            if (ticket.uid == uid && ticket.expires >= newest) {
                newest = ticket.expires;
                last = ticket.code;
            }
        }
        return last;
    }

    /**
     * otp_type "reset_pwd" with otp_channel_no (the phone or mail) and otp_channel_category
     * ("tel" or "mail"), after a captcha (img_code, or challenge, validate and seccode); or
     * otp_type "modify_pwd" with uid and the category: the code goes to that account's phone or
     * mail. An img_code must be the answer of the picture check under ctoken. The reply has
     * captcha_key, verify_tkt and verify_tkt_type.
     */
    private JsonObject sendCode(Map<String, String> fields) {
        String otpType = fields.get("otp_type");
        String channel = fields.get("otp_channel_category");
        if (!isEmpty(fields.get("img_code"))
                && !CaptchaEndpoints.of(server).check(fields.get("ctoken"), fields.get("img_code"))) {
            return SdkServer.reply(-105, "图片验证码错误，请重新验证");
        }
        if (!"tel".equals(channel) && !"mail".equals(channel)) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "otp_channel_category must be tel or mail");
        }
        Accounts.Account account;
        String to;
        if (OTP_MODIFY.equals(otpType)) {
            account = accounts.account(fields.get("uid"));
            if (account == null) {
                return SdkServer.reply(-101, "账号未登录，请重新登录");
            }
            to = "tel".equals(channel) ? account.mobile : account.email;
            if (to == null) {
                return SdkServer.reply(-626, "tel".equals(channel) ? "账号未绑定手机" : "账号未绑定邮箱");
            }
        } else {
            if (isEmpty(fields.get("img_code")) && (isEmpty(fields.get("challenge")) || isEmpty(fields.get("validate")))) {
                return SdkServer.reply(-105, "请先完成验证");
            }
            to = fields.get("otp_channel_no");
            account = isEmpty(to) ? null : accountByChannel(channel, to);
            if (account == null) {
                return SdkServer.reply(-626, "tel".equals(channel) ? "该手机号未绑定账号" : "该邮箱未绑定账号");
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String captchaKey = UUID.randomUUID().toString().replace("-", "");
        String verifyTkt = UUID.randomUUID().toString().replace("-", "");
        tickets.put(captchaKey, new Ticket(account.uid, otpType, channel, code, verifyTkt,
                now() + Accounts.CODE_SECONDS));
        System.out.println("[sdkserver] " + otpType + " code for " + to + ": " + code);
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("captcha_key", captchaKey);
        reply.addProperty("verify_tkt", verifyTkt);
        reply.addProperty("verify_tkt_type", channel);
        return reply;
    }

    /** verify_tkt, verify_tkt_type, captcha_key and verify_code: checks a reset code. */
    private JsonObject checkCode(Map<String, String> fields) {
        try {
            Ticket ticket = ticket(fields.get("captcha_key"), fields.get("verify_tkt"), fields.get("verify_tkt_type"),
                    OTP_RESET, fields.get("verify_code"));
            ticket.checked = true;
            return SdkServer.reply(0, "ok");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /**
     * verify_tkt, verify_tkt_type, captcha_key, verify_code of a checked reset code, and pwd and
     * confirm_pwd (URL-encoded ciphers of the new password): sets the account's password.
     */
    private JsonObject resetPassword(Map<String, String> fields) {
        try {
            Ticket ticket = ticket(fields.get("captcha_key"), fields.get("verify_tkt"), fields.get("verify_tkt_type"),
                    OTP_RESET, fields.get("verify_code"));
            if (!ticket.checked) {
                return SdkServer.reply(-105, "请先验证验证码");
            }
            return setPassword(fields.get("captcha_key"), ticket, fields.get("pwd"), fields.get("confirm_pwd"));
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /**
     * uid, verify_type ("sms"/"tel" or "mail"), captcha_key and otp of a modify code sent to that
     * account, and pwd and confirm_pwd: sets the account's password.
     */
    private JsonObject modifyPassword(Map<String, String> fields) {
        try {
            String type = "mail".equals(fields.get("verify_type")) ? "mail" : "tel";
            Ticket ticket = ticket(fields.get("captcha_key"), null, type, OTP_MODIFY, fields.get("otp"));
            if (!String.valueOf(ticket.uid).equals(fields.get("uid"))) {
                return SdkServer.reply(-105, "验证码错误");
            }
            return setPassword(fields.get("captcha_key"), ticket, fields.get("pwd"), fields.get("confirm_pwd"));
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    private JsonObject setPassword(String captchaKey, Ticket ticket, String pwd, String confirmPwd) {
        if (isEmpty(pwd) || isEmpty(confirmPwd)) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "pwd or confirm_pwd missing");
        }
        String password;
        String confirm;
        try {
            password = ConfigEndpoints.of(server).openSecret(URLDecoder.decode(pwd, StandardCharsets.UTF_8));
            confirm = ConfigEndpoints.of(server).openSecret(URLDecoder.decode(confirmPwd, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "密码无法解密，请重试");
        }
        if (!password.equals(confirm)) {
            return SdkServer.reply(-630, "两次输入的密码不一致");
        }
        if (password.length() < 6 || password.length() > 16) {
            return SdkServer.reply(-631, "密码长度需为6-16位");
        }
        Accounts.Account account = accounts.account(ticket.uid);
        if (account == null) {
            return SdkServer.reply(-626, "账号不存在");
        }
        account.password = password;
        tickets.remove(captchaKey);
        return SdkServer.reply(0, "ok");
    }

    /**
     * The unexpired ticket under captchaKey of the given kind and channel (and verify_tkt when
     * given) whose code is code; a wrong code counts as a try.
     */
    private Ticket ticket(String captchaKey, String verifyTkt, String channel, String otpType, String code)
            throws Accounts.Refusal {
        Ticket ticket = captchaKey == null ? null : tickets.get(captchaKey);
        if (ticket == null || !ticket.otpType.equals(otpType) || !ticket.channel.equals(channel)
                || (verifyTkt != null && !ticket.verifyTkt.equals(verifyTkt))) {
            throw new Accounts.Refusal(-105, "请先获取验证码");
        }
        synchronized (ticket) {
            if (now() >= ticket.expires || ticket.tries >= Accounts.CODE_TRIES) {
                tickets.remove(captchaKey);
                throw new Accounts.Refusal(-106, "验证码已过期，请重新获取");
            }
            if (!ticket.code.equals(code)) {
                ticket.tries++;
                throw new Accounts.Refusal(-105, "验证码错误");
            }
        }
        return ticket;
    }

    /** uid: the account's phone and mail (masked) and whether it has a password. */
    private JsonObject accountInfo(Map<String, String> fields) {
        Accounts.Account account = accounts.account(fields.get("uid"));
        if (account == null) {
            return SdkServer.reply(-101, "账号未登录，请重新登录");
        }
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("acct_tel", account.mobile == null ? "" : mask(account.mobile));
        reply.addProperty("acct_email", account.email == null ? "" : mask(account.email));
        reply.addProperty("acct_pwd", account.password == null ? "" : "1");
        return reply;
    }

    /**
     * uid, real_name (Base64 of the name) and id_card (URL-encoded cipher of the card number):
     * records the account's real name when the card number is a valid 18-digit one; a minor's card
     * is answered with CODE_MINOR.
     */
    private JsonObject realName(Map<String, String> fields) {
        Accounts.Account account = accounts.account(fields.get("uid"));
        if (account == null) {
            return SdkServer.reply(-101, "账号未登录，请重新登录");
        }
        String name;
        String card;
        try {
            name = new String(Base64.getDecoder().decode(fields.get("real_name")), StandardCharsets.UTF_8).trim();
            card = ConfigEndpoints.of(server).openSecret(URLDecoder.decode(fields.get("id_card"), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "实名信息无法解析，请重试");
        }
        if (name.isEmpty()) {
            return SdkServer.reply(-661, "请输入真实姓名");
        }
        if (!validCard(card)) {
            return SdkServer.reply(-660, "身份证号格式错误");
        }
        if (account.realName != null) {
            return SdkServer.reply(-663, "该账号已实名认证");
        }
        account.realName = name;
        account.idCard = card.toUpperCase();
        if (!account.isAdult()) {
            // recorded, but a minor's login ends here (the screen's anti-addiction ban)
            return SdkServer.reply(CODE_MINOR, MINOR_MESSAGE);
        }
        return SdkServer.reply(0, "ok");
    }

    /** access_key: the token's account goes on (a minor confirms the real name it has). */
    private JsonObject confirmAuth(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.validToken(fields.get("access_key"));
            Accounts.Account account = accounts.account(token.uid);
            if (account.realName == null) {
                return SdkServer.reply(-662, "账号未实名认证");
            }
            return SdkServer.reply(0, "ok");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** An 18-character identity card number with its ISO 7064 MOD 11-2 check character. */
    static boolean validCard(String card) {
        if (card == null || !card.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
    }

    private Accounts.Account accountByChannel(String channel, String to) {
        for (Accounts.Account account : accounts.list()) {
            if ("tel".equals(channel) ? to.equals(account.mobile) : to.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private static String mask(String value) {
        int at = value.indexOf('@');
        int keep = at > 0 ? Math.min(2, at) : Math.min(3, value.length());
        int tail = at > 0 ? value.length() - at : Math.min(4, value.length() - keep);
        StringBuilder masked = new StringBuilder(value.substring(0, keep));
        for (int i = keep; i < value.length() - tail; i++) {
            masked.append('*');
        }
        return masked.append(value.substring(value.length() - tail)).toString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
