package com.calvalio.progurad;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How archive times and sizes are written in tracking events.
 */
public class ArchiveFormat {

    /** A time in milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in the device's zone. */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }

    /** A size in bytes in the largest unit that keeps it at 1 or more: B, KB or MB, two decimals. */
    public static String formatVolume(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
    }
}
