package com.calvalio.webcontainer.jsbridge;

import android.content.Context;

/**
 * A handler the page calls by name through the BridgeWebView; it answers through the callback.
 */
public abstract class JSBridgeHandler {

    public abstract void handler(Context context, String data, JSCallBackFunction callBackFunction);
}
