/*
 * Forwards a page's sendMessageToNative bridge call unchanged to GsLogicEventHelper and replies
 * with a fixed success JSON; dispose has no state to release.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.gs.events.GsLogicEventHelper;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class SendMessageToNativeHandler extends DisposeJSBridgeHandler {
    public static final String NAME = "sendMessageToNative";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void dispose() {
    }

    @Override
    public void handler(Context context, String str, JSCallBackFunction callBackFunction) {
        // The payload is neither checked nor parsed here, so an empty or null string is forwarded
        // as is, and success is reported whenever sendMessageToNative returns.
        if (!PatchProxy.proxy(new Object[]{context, str, callBackFunction}, this, changeQuickRedirect, false, 17985, new Class[]{Context.class, String.class, JSCallBackFunction.class}, Void.TYPE).isSupported) {
            GsLogicEventHelper.sendMessageToNative(str);
            callBackFunction.onCallBack("{\"status\":\"0\",\"msg\":\"success\"}");
        }
    }
}
