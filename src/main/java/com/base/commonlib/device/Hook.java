package com.base.commonlib.device;

import android.content.Context;

import com.base.commonlib.io.IOUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks for hooking frameworks in this process. get("xposed") is "1" when the Xposed bridge class
 * can be loaded or its jar is mapped into the process, get("substrate") is "1" when a Substrate
 * library is mapped, both "0" otherwise; other names give null. The checks run once per process.
 */
public class Hook {
    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    private static volatile Hook instance;

    private final Map<String, Object> results = new HashMap<>();

    private Hook() {
        String maps = readMaps();
        boolean xposed = maps.contains("XposedBridge") || isClassLoaded(XPOSED_BRIDGE);
        boolean substrate = maps.contains("substrate");
        results.put("xposed", xposed ? "1" : "0");
        results.put("substrate", substrate ? "1" : "0");
    }

    public static Hook getHook(Context context) {
        if (instance == null) {
            synchronized (Hook.class) {
                if (instance == null) {
                    instance = new Hook();
                }
            }
        }
        return instance;
    }

    public Object get(String name) {
        return results.get(name);
    }

    private static boolean isClassLoaded(String name) {
        try {
            ClassLoader.getSystemClassLoader().loadClass(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static String readMaps() {
        StringBuilder libs = new StringBuilder();
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/self/maps");
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    libs.append(line).append('\n');
                }
            }
        } catch (Throwable e) {
        } finally {
            IOUtil.close(br);
            IOUtil.close(fr);
        }
        return libs.toString();
    }
}
