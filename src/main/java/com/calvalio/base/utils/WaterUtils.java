/*
 * Turns a string into a digest. The digest is chosen by a numeric selector, either passed directly
 * or read from the string's last character.
 */
package com.calvalio.base.utils;

public class WaterUtils {
    public static final String KEY = "p.game.example";

    // The last character selects the digest applied to the rest of the string
    public static String getValue(String payMsg) {
        if (payMsg != null && payMsg.length() >= 2) {
            String value = payMsg.substring(0, payMsg.length() - 1);
            String str = payMsg.substring(payMsg.length() - 1);
            // For example, "ab-c2" gives value "abc" with its dashes removed and selector 2, which
            // returns MD5.hash("abc"). A last character that is not a digit makes parseInt throw,
            // and nothing here catches it.
            return getValue(value.replace("-", ""), Integer.parseInt(str));
        } else {
            return "";
        }
    }

    /**
     * Any selector outside 1–4 returns "", the same result as an input shorter than two
     * characters.
     */
    public static String getValue(String payMsg, int pos) {
        switch (pos) {
            case 1:
                return HmacHelper.encryptHMAC(KEY, payMsg);
            case 2:
                return MD5.hash(payMsg);
            case 3:
                return HmacHelper.reverse(payMsg);
            case 4:
                return Sha1Utils.getStringSha1(payMsg);
            default:
                return "";
        }
    }
}
