package com.calvalio.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed digests of text, and the plain reversal that WaterUtils offers beside them.
 */
public class HmacHelper {

    private static final String ALGORITHM = "HmacSHA1";

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** The lower-case hex HMAC-SHA1 of the UTF-8 bytes of msg under key; "" when either is null. */
    public static String encryptHMAC(String key, String msg) {
        if (key == null || msg == null) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            return toHex(mac.doFinal(msg.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The characters of text in reverse order; "" for null. */
    public static String reverse(String text) {
        if (text == null) {
            return "";
        }
        return new StringBuilder(text).reverse().toString();
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
