/*
 * Shows an exit confirmation screen with two buttons and reports the user's choice through
 * callbackGameLoginOut, inherited from BaseActivity. initLayout supplies the layout by name,
 * initView looks up both buttons, and initEvent wires them: cancel finishes the activity and
 * passes "-1", while submit passes "0". Every method first offers the call to PatchProxy and
 * returns early, or returns its result, when isSupported is true.
 */
package com.calvalio.exit;

import android.view.View;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ExitActivity extends BaseActivity {
    /**
     * Static, so shared by all instances and passed to every PatchProxy.proxy call in this class;
     * each anonymous listener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView cancelText;
    public GSTextView submitText;

    @Override
    public void initEvent() {
        // Relies on initView having already set both fields, or the setOnClickListener calls throw
        // NullPointerException.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.cancelText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14940, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // finish runs before the callback, so the activity is already finishing when "-1"
                // is reported.
                ExitActivity.this.finish();
                ExitActivity.callbackLogoutOnCancel(ExitActivity.this, "-1");
            }
        });
        this.submitText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14941, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reports "0" without calling finish here.
                ExitActivity.callbackLogoutOnSubmit(ExitActivity.this, "0");
            }
        });
    }

    @Override
    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14935, new Class[0], Integer.TYPE);
        // The layout id is resolved at runtime from the resource name "gsc_exit" through mContext.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : ResourceUtil.getLayoutId(this.mContext, "gsc_exit");
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The casts assume the layout gives these ids a TextView and a GSTextView; a mismatch
        // fails with ClassCastException.
        this.cancelText = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gs_exit_cancel"));
        this.submitText = (GSTextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gs_exit_submit"));
    }

    // Back press is ignored; the dialog is closed only via its buttons.
    @Override
    public void onBackPressed() {
    }

    /**
     * Static wrappers that let the listeners reach callbackGameLoginOut; the two differ only in
     * the number given to PatchProxy, and the code string comes from the caller.
     */
    public static void callbackLogoutOnCancel(ExitActivity exitActivity, String str) {
        if (PatchProxy.proxy(new Object[]{exitActivity, str}, null, changeQuickRedirect, true, 14938, new Class[]{ExitActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        exitActivity.callbackGameLoginOut(str);
    }

    public static void callbackLogoutOnSubmit(ExitActivity exitActivity, String str) {
        if (PatchProxy.proxy(new Object[]{exitActivity, str}, null, changeQuickRedirect, true, 14939, new Class[]{ExitActivity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        exitActivity.callbackGameLoginOut(str);
    }
}
