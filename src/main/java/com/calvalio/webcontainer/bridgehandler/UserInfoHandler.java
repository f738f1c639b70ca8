/*
 * Answers a page's user-info request with a cached string. That string is either the value given
 * to the constructor or, when that is empty, whatever BusinessInfoInternal supplies on first use.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.BusinessInfoInternal;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

public class UserInfoHandler extends JSBridgeHandler {
    public static final String TAG = "UserInfoHandler";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled lazily and reused once non-empty, so later changes in BusinessInfoInternal are not
     * picked up by this instance.
     */
    public String userInfo;

    public UserInfoHandler() {
    }

    @Override
    public void handler(Context context, String str, JSCallBackFunction callBackFunction) {
        if (!PatchProxy.proxy(new Object[]{context, str, callBackFunction}, this, changeQuickRedirect, false, 17988, new Class[]{Context.class, String.class, JSCallBackFunction.class}, Void.TYPE).isSupported) {
            // The incoming string is only logged and never affects the reply.
            Log.i(TAG, "data -> " + str);
            // Fall back to the business layer's user info when none was supplied
            if (TextUtils.isEmpty(this.userInfo)) {
                this.userInfo = BusinessInfoInternal.getUserInfo();
            }
            callBackFunction.onCallBack(this.userInfo);
        }
    }

    public UserInfoHandler(String str) {
        this.userInfo = str;
    }
}
