package com.bsgamesdk.android.callbacklistener;

/**
 * Called when the SDK asks the game to exit.
 */
public interface ExitCallbackListener {
    void onExit();
}
