package com.bsgamesdk.android.callbacklistener;

/**
 * Called when the signed-in account is no longer valid.
 */
public interface AccountCallBackListener {
    void onAccountInvalid();
}
