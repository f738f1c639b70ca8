package com.base.oaid;

import android.content.Context;

/**
 * Asks the device for its oaid (the advertising id of the Chinese MSA alliance). The oaid comes
 * from the outside MSA identifier SDK, which this build does not bundle, so every device reads as
 * one without an oaid provider: getIds answers a non-zero code with an empty oaid.
 */
public class IdsManager {
    /**
     * getIds was called before init.
     */
    private static final int CODE_NOT_INIT = -1;
    /**
     * The device offers no oaid.
     */
    private static final int CODE_NO_PROVIDER = -2;

    private static volatile IdsManager instance;

    private volatile boolean initialized;

    private IdsManager() {
    }

    public static IdsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IdsManager.class) {
                if (instance == null) {
                    instance = new IdsManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    /**
     * Answers callback at once, on the calling thread.
     */
    public void getIds(Context context, OaidCallback callback) {
        long start = System.nanoTime();
        if (callback == null) {
            return;
        }
        if (!initialized) {
            callback.onResult(CODE_NOT_INIT, "IdsManager is not initialized", "", System.nanoTime() - start);
            return;
        }
        callback.onResult(CODE_NO_PROVIDER, "no oaid provider on this device", "", System.nanoTime() - start);
    }
}
