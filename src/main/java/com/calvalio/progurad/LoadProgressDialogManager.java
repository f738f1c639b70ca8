/*
 * Provides a lazily created shared instance that builds LoadProgressDialog objects with matching
 * cancel behaviour. getInstance creates the instance on first use. createDefaultDialog asks
 * createDialog for a dialog that cannot be cancelled. createDialog returns null instead of
 * throwing when it is given no context or when construction fails, so callers must check the
 * result for null.
 */
package com.calvalio.progurad;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.LoadProgressDialog;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class LoadProgressDialogManager {

    /**
     * Public, so it can be read or replaced outside getInstance; getInstance only creates an
     * instance when this field is null.
     */
    public static LoadProgressDialogManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static synchronized LoadProgressDialogManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11099,
                new Class[0], LoadProgressDialogManager.class);
        if (result.isSupported) {
            return (LoadProgressDialogManager) result.result;
        }
        // This is checked again under the class lock. Because the method itself is synchronized on
        // the class, both checks already run while that lock is held.
        if (instance == null) {
            synchronized (LoadProgressDialogManager.class) {
                if (instance == null) {
                    instance = new LoadProgressDialogManager();
                }
            }
        }
        return instance;
    }

    public LoadProgressDialog createDefaultDialog(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 11101,
                new Class[]{Context.class}, LoadProgressDialog.class);
        if (result.isSupported) {
            return (LoadProgressDialog) result.result;
        }
        return createDialog(context, false);
    }

    /**
     * 新建一个加载对话框
     *
     * @return LoadProgressDialog，创建失败时为 null
     */
    public final LoadProgressDialog createDialog(Context activity, boolean cancelabked) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, new Byte(cancelabked ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 11102, new Class[]{Context.class, boolean.class},
                LoadProgressDialog.class);
        if (result.isSupported) {
            return (LoadProgressDialog) result.result;
        }
        if (activity == null) {
            return null;
        }
        try {
            LoadProgressDialog dialog = new LoadProgressDialog(activity, cancelabked);
            // The same flag drives both back-button cancelling and outside-touch cancelling, so
            // the false passed by createDefaultDialog turns off both.
            dialog.setCancelable(cancelabked);
            dialog.setCanceledOnTouchOutside(cancelabked);
            return dialog;
        } catch (Throwable tr) {
            return null;
        }
    }

}
