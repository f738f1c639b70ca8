/*
 * Finishes itself right after creation so that its destruction can be reported to the shared
 * callback under key_account_unregister_empty_activity.
 */
package com.calvalio.account_unregister;

import android.app.Activity;
import android.os.Bundle;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * 空的Activity：创建后立即关闭，销毁时通过回调通知
 */
public class AccountUnregisterEmptyActivity extends Activity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12105, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // super.onCreate must run before finish, as Activity requires it in onCreate.
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12106, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Sent after super.onDestroy with a null payload, so receivers must not read data from it.
        CallbackManager.getInstance().getCallback().callback("key_account_unregister_empty_activity", null);
    }
}
