package com.calvalio.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Words for past times, as shown under a stored account.
 */
public class TimesUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Describes a time written "yyyy-MM-dd HH:mm:ss" by how long ago it was: "刚刚" within a
     * minute, then "N分钟前", "N小时前", "N天前" up to 30 days, and the date "yyyy-MM-dd" beyond.
     * Empty or unreadable text gives "", and a time in the future "刚刚".
     */
    public static String formatDateStr2Desc(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateStr);
        } catch (ParseException e) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
