package com.calvalio.webcontainer.bridgehandler;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;

/**
 * A bridge handler that holds something to release; the web view calls dispose when it closes.
 */
public abstract class DisposeJSBridgeHandler extends JSBridgeHandler {

    public abstract void dispose();
}
