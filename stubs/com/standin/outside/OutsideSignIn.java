/*
 * Stand-in for the sign-in services behind the outside apps of this device (WeChat, Douyin, the
 * companion app, the carrier's number check, Apple's web sign-in, the cloud-game platform): who is
 * signed in to each, and the codes and tokens each hands out for that user. The stand-in apps
 * issue them; the stand-in SDK server redeems them, as the real SDK server asks the outside
 * service whom a code stands for.
 */
package com.standin.outside;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OutsideSignIn {

    public static final String WECHAT = "wechat";
    public static final String DOUYIN = "douyin";
    public static final String COMPANION = "companion";
    public static final String CARRIER = "carrier";
    public static final String APPLE = "apple";
    public static final String CLOUD_GAME = "cloudgame";

    /** One issued code or token: the platform that issued it and the user it stands for. */
    private static final class Grant {
        final String platform;
        final String user;

        Grant(String platform, String user) {
            this.platform = platform;
            this.user = user;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, Grant> CODES = new ConcurrentHashMap<>();

    private static final Map<String, Grant> TOKENS = new ConcurrentHashMap<>();

    private OutsideSignIn() {
    }

    /**
     * The user signed in to the platform's app on this device: the system property
     * standin.&lt;platform&gt;.user, else the platform's own stand-in user. The carrier has none of
     * its own: its user is the phone number of the SIM, the system property standin.phone, and
     * null when the run gives none.
     */
    public static String user(String platform) {
        if (CARRIER.equals(platform)) {
            String phone = System.getProperty("standin.phone");
            return phone == null || phone.isEmpty() ? null : phone;
        }
        return System.getProperty("standin." + platform + ".user", "standin-" + platform + "-user");
    }

    /**
     * A one-time authorisation code of the platform for the user.
     */
    public static String issueCode(String platform, String user) {
        String code = platform + "-code-" + randomHex();
        CODES.put(code, new Grant(platform, user));
        return code;
    }

    /**
     * The user a one-time code of the platform stands for, which uses the code up; null for an
     * unknown or used code, or one of another platform.
     */
    public static String redeemCode(String platform, String code) {
        if (code == null) {
            return null;
        }
        Grant grant = CODES.get(code);
        if (grant == null || !grant.platform.equals(platform) || !CODES.remove(code, grant)) {
            return null;
        }
        return grant.user;
    }

    /**
     * A lasting access token of the platform for the user.
     */
    public static String issueToken(String platform, String user) {
        String token = platform + "-token-" + randomHex();
        TOKENS.put(token, new Grant(platform, user));
        return token;
    }

    /**
     * The user an access token of the platform stands for; null for an unknown token or one of
     * another platform.
     */
    public static String userOfToken(String platform, String token) {
        Grant grant = token == null ? null : TOKENS.get(token);
        return grant == null || !grant.platform.equals(platform) ? null : grant.user;
    }

    private static String randomHex() {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
