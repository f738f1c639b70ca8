package com.base.commonlib.device;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Tells whether the app runs inside a virtual-app container, which gives the app a data directory
 * inside the container's own instead of one of the system's app data roots. The map's "virtual"
 * entry is "1" in that case, "0" otherwise, and is missing when the data directory cannot be read.
 */
public class Va {
    private static final Pattern SYSTEM_DATA_DIR =
            Pattern.compile("^(/data/data|/data/user(_de)?/\\d+|/mnt/expand/[^/]+/user(_de)?/\\d+)/[^/]+$");

    public static Map<String, String> checkVirtual(Context context) {
        Map<String, String> result = new HashMap<>();
        if (context == null) {
            return result;
        }
        try {
            String packageName = context.getPackageName();
            File filesDir = context.getFilesDir();
            String dataDir = filesDir == null ? null : filesDir.getParent();
            if (dataDir == null) {
                return result;
            }
            boolean own = SYSTEM_DATA_DIR.matcher(dataDir).matches()
                    && dataDir.endsWith(File.separator + packageName);
            result.put("virtual", own ? "0" : "1");
        } catch (Throwable e) {
        }
        return result;
    }
}
