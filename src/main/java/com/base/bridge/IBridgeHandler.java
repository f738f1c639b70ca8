package com.base.bridge;

import android.content.Context;

/**
 * A native module the web container's JS bridge calls by method name.
 */
public interface IBridgeHandler {

    /**
     * Runs the module's public method named method with the page's data and answers through
     * callback.
     */
    void invoke(Context context, String method, String data, BridgeCallback callback);

    /** Carries a module method's answer back to the page. */
    interface BridgeCallback {
        void onResult(String result);
    }
}
