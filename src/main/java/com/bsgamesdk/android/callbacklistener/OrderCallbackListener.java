package com.bsgamesdk.android.callbacklistener;

/**
 * Result of a payment, with the game's order number and the SDK's.
 */
public interface OrderCallbackListener {
    void onSuccess(String cpTradeNo, String bsTradeNo);

    void onFailed(String cpTradeNo, BSGameSdkError error);

    void onError(String cpTradeNo, BSGameSdkError error);
}
