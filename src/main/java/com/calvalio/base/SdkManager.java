package com.calvalio.base;

/**
 * The exit switch under the name the tourist limit screen uses; SdkConfig holds it.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldExitProcess() {
        return SdkConfig.getInstance().shouldExitProcess();
    }
}
