package com.bsgamesdk.android.callbacklistener;

/**
 * Result of the SDK's init.
 */
public interface InitCallbackListener {
    void onSuccess();

    void onFailed();
}
