package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

/**
 * Result of an SDK call: its data in a Bundle, or the error. onFailed is a refusal or a user's
 * cancel, onError a fault on the way.
 */
public interface CallbackListener {
    void onSuccess(Bundle bundle);

    void onFailed(BSGameSdkError error);

    void onError(BSGameSdkError error);
}
