/*
 * The stand-in server's accounts: each with its uid, account name, password, phone and nickname;
 * the tokens handed out at login with their expiry times; and the one-time SMS codes sent to
 * phones. A code is random, printed for the person at the start command and readable by tests
 * through lastCode; a login by code uses it up. Other endpoint groups reach the state through
 * Accounts.of(server).
 */
package com.standin.sdkserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {

    /** How long a token may be used: 30 days. */
    public static final long TOKEN_SECONDS = 30L * 24 * 60 * 60;
    /** How long after it expires a token can still be renewed: 30 more days. */
    public static final long RENEWAL_SECONDS = 30L * 24 * 60 * 60;
    /** How long an SMS code stays valid: 5 minutes. */
    public static final long CODE_SECONDS = 5L * 60;
    /** How many wrong tries an SMS code takes before it is void. */
    public static final int CODE_TRIES = 5;
    /** The age from which an account counts as an adult's. */
    public static final int ADULT_AGE = 18;

    private static final Map<SdkServer, Accounts> GROUPS = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    private long nextUid = 100000001L;

    private final Map<Long, Account> accounts = new LinkedHashMap<>();

    private final Map<String, Token> tokens = new LinkedHashMap<>();

    /** SMS codes by captcha_key. */
    private final Map<String, SmsCode> codes = new LinkedHashMap<>();

    /** One account of the server. */
    public static class Account {
        public final long uid;
        public final String username;
        /** Changed by a password reset or change (PasswordEndpoints). */
        public volatile String password;
        /** The account's phone, set when one is bound to it (bindPhone); null while it has none. */
        public volatile String countryCode;
        public volatile String mobile;
        public final String uname;
        /** An anti-addiction reminder the server puts on this account's logins (500051); null: none. */
        public volatile String antiRemind;
        /**
         * When the account applied to be closed and when its waiting period ends (Unix seconds);
         * 0 while it has not applied (AccountCloseEndpoints).
         */
        public volatile long closeApplyTime;
        public volatile long closeTime;
        /** The account's safe mail; null while it has none. */
        public volatile String email;
        /** The real name and identity card number given by the real-name form; null until then. */
        public volatile String realName;
        public volatile String idCard;
        /** Whether the game is a paid download for this account, which its logins then say; false: free. */
        public volatile boolean paidDownload;

        /** Whether the identity card makes the holder an adult today. */
        public boolean isAdult() {
            return age() >= ADULT_AGE;
        }

        /** The holder's age in whole years today, from the identity card's birth date (its 7th to 14th characters); -1 without a card. */
        public int age() {
            String card = idCard;
            return card == null ? -1 : Period.between(LocalDate.parse(card.substring(6, 14),
                    DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        }

        Account(long uid, String username, String password, String countryCode, String mobile, String uname) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.countryCode = countryCode;
            this.mobile = mobile;
            this.uname = uname;
        }
    }

    /** A token handed out at a login, with its expiry and last renewal time (Unix seconds). */
    public static class Token {
        public final String accessKey;
        public final long uid;
        public long expires;
        public final long renewalExpires;

        Token(String accessKey, long uid, long expires, long renewalExpires) {
            this.accessKey = accessKey;
            this.uid = uid;
            this.expires = expires;
            this.renewalExpires = renewalExpires;
        }
    }

    private static class SmsCode {
        final String otpType;
        final String countryCode;
        final String mobile;
        final String code;
        final long expires;
        int tries;

        SmsCode(String otpType, String countryCode, String mobile, String code, long expires) {
            this.otpType = otpType;
            this.countryCode = countryCode;
            this.mobile = mobile;
            this.code = code;
            this.expires = expires;
        }
    }

    /** A refusal: the code and message the reply carries. */
    public static class Refusal extends Exception {
        public final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The accounts of the given server, made on first use. */
    public static Accounts of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, s -> new Accounts());
    }

    /**
     * Makes an account with an account name and password (and a phone, which may be null), as
     * one made on the server's website would be. The nickname is the account name, or for an
     * account without one "bili_" and its uid, as a login by code names a new phone's account.
     */
    public synchronized Account addAccount(String username, String password, String countryCode, String mobile) {
        long uid = nextUid++;
        Account account = new Account(uid, username, password, countryCode, mobile,
                username != null ? username : "bili_" + uid);
        accounts.put(account.uid, account);
        return account;
    }

    public synchronized Account account(long uid) {
        return accounts.get(uid);
    }

    /** The account of a uid as a request gives it, or null when it names none. */
    public synchronized Account account(String uid) {
        try {
            return uid == null ? null : accounts.get(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The account of an account name or phone number (any country) with that password. */
    public synchronized Account checkPassword(String userId, String password) throws Refusal {
        for (Account account : accounts.values()) {
            boolean named = userId.equals(account.username) || userId.equals(account.mobile);
            if (named && account.password != null && account.password.equals(password)) {
                return account;
            }
        }
        throw new Refusal(-629, "账号或密码错误");
    }

    /** Hands out a new token of the account. */
    public synchronized Token issueToken(Account account) {
        long now = now();
        Token token = new Token(UUID.randomUUID().toString().replace("-", ""), account.uid,
                now + TOKEN_SECONDS, now + TOKEN_SECONDS + RENEWAL_SECONDS);
        tokens.put(token.accessKey, token);
        return token;
    }

    /** The unexpired token of an access key. */
    public synchronized Token validToken(String accessKey) throws Refusal {
        Token token = accessKey == null ? null : tokens.get(accessKey);
        if (token == null || accounts.get(token.uid) == null) {
            throw new Refusal(-101, "账号未登录，请重新登录");
        }
        if (now() >= token.expires) {
            throw new Refusal(-101, "登录已过期，请重新登录");
        }
        return token;
    }

    /** The unexpired token of an access key, which must be the given uid's. */
    public synchronized Token validToken(String accessKey, String uid) throws Refusal {
        Token token = validToken(accessKey);
        if (!String.valueOf(token.uid).equals(uid)) {
            throw new Refusal(-101, "账号未登录，请重新登录");
        }
        return token;
    }

    /** Extends a token whose renewal time has not passed by TOKEN_SECONDS from now. */
    public synchronized Token renew(String accessKey) throws Refusal {
        Token token = accessKey == null ? null : tokens.get(accessKey);
        if (token == null || accounts.get(token.uid) == null || now() >= token.renewalExpires) {
            throw new Refusal(-101, "登录已过期，请重新登录");
        }
        token.expires = Math.min(now() + TOKEN_SECONDS, token.renewalExpires);
        return token;
    }

    /** Sets when a token expires (Unix seconds), as time passing would. */
    public synchronized void expireToken(String accessKey, long expires) {
        Token token = tokens.get(accessKey);
        if (token != null) {
            token.expires = expires;
        }
    }

    /**
     * Sends a new six-digit code to a phone: prints it and keeps it under a new captcha key, which
     * is returned.
     */
    public synchronized String sendCode(String otpType, String countryCode, String mobile) throws Refusal {
        if (mobile == null || !mobile.matches("\\d{5,15}")) {
            throw new Refusal(-4, "手机号格式错误");
        }
        if (countryCode == null || !countryCode.matches("\\d{1,4}")) {
            throw new Refusal(-4, "国家或地区代码错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String captchaKey = UUID.randomUUID().toString().replace("-", "");
        codes.put(captchaKey, new SmsCode(otpType, countryCode, mobile, code, now() + CODE_SECONDS));
        System.out.println("[sdkserver] SMS code for +" + countryCode + " " + mobile + " (" + otpType + "): " + code);
        return captchaKey;
    }

    /** The last code sent to a phone and not yet used up, or null. */
    public synchronized String lastCode(String countryCode, String mobile) {
        String last = null;
        for (SmsCode sms : codes.values()) {
            if (sms.countryCode.equals(countryCode) && sms.mobile.equals(mobile)) {
                last = sms.code;
            }
        }
        return last;
    }

    /**
     * Uses up the code sent to the phone under the captcha key. Returns the phone's account, made
     * on the spot (with isNew set) when the phone has none yet.
     */
    public synchronized Login loginByCode(String countryCode, String mobile, String captchaKey, String otp)
            throws Refusal {
        useCode(countryCode, mobile, captchaKey, otp);
        for (Account account : accounts.values()) {
            if (countryCode.equals(account.countryCode) && mobile.equals(account.mobile)) {
                return new Login(account, false);
            }
        }
        long uid = nextUid++;
        Account account = new Account(uid, null, null, countryCode, mobile, "bili_" + uid);
        accounts.put(uid, account);
        return new Login(account, true);
    }

    /**
     * Checks the code sent to the phone under the captcha key and uses it up, without logging
     * anyone in; a wrong code counts as a try.
     */
    public synchronized void useCode(String countryCode, String mobile, String captchaKey, String otp)
            throws Refusal {
        SmsCode sms = captchaKey == null ? null : codes.get(captchaKey);
        if (sms == null || !sms.countryCode.equals(countryCode) || !sms.mobile.equals(mobile)) {
            throw new Refusal(-105, "请先获取验证码");
        }
        if (now() >= sms.expires || sms.tries >= CODE_TRIES) {
            codes.remove(captchaKey);
            throw new Refusal(-106, "验证码已过期，请重新获取");
        }
        if (!sms.code.equals(otp)) {
            sms.tries++;
            throw new Refusal(-105, "验证码错误");
        }
        codes.remove(captchaKey);
    }

    /**
     * Makes the phone the account's phone, from then on the one its code logins reach. A phone
     * that is another account's is refused.
     */
    public synchronized Account bindPhone(long uid, String countryCode, String mobile) throws Refusal {
        Account account = accounts.get(uid);
        if (account == null) {
            throw new Refusal(-101, "账号未登录，请重新登录");
        }
        for (Account other : accounts.values()) {
            if (other.uid != uid && countryCode.equals(other.countryCode) && mobile.equals(other.mobile)) {
                throw new Refusal(-620, "该手机号已绑定其他账号");
            }
        }
        account.countryCode = countryCode;
        account.mobile = mobile;
        return account;
    }

    /** An account a login by code reached, and whether it was made by it. */
    public static class Login {
        public final Account account;
        public final boolean isNew;

        Login(Account account, boolean isNew) {
            this.account = account;
            this.isNew = isNew;
        }
    }

    /** The accounts, oldest first. */
    public synchronized List<Account> list() {
        return new ArrayList<>(accounts.values());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
