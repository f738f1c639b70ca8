/*
 * Opens a game through its deep link when the game's package is installed, and otherwise falls
 * back to an in-app web page or a toast. launchGameOrFallback uses isPackageInstalled to pick the
 * route, then hands off to openUrl for the deep link or to openWebPage for the backup link. Every
 * method first asks PatchProxy whether the call is supported; if so, it returns early or returns
 * the proxy's result instead of running its own body.
 */
package com.calvalio.pub.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;

import java.util.HashMap;
import java.util.Map;

public class GameLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void launchGameOrFallback(Context context, String deeplink, String backUpLink, String packageName) {
        // When the proxy reports the call as supported, the rest of the method is skipped; the
        // same guard opens every method here.
        if (PatchProxy.proxy(new Object[]{context, deeplink, backUpLink, packageName}, null, changeQuickRedirect, true, 16883,
                new Class[]{Context.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The fallback is taken when the package is missing or when there is no deep link. For
        // example, an installed package with an empty deeplink still goes to backUpLink, because
        // openUrl would return without doing anything for an empty URL.
        if (!isPackageInstalled(context, packageName) || TextUtils.isEmpty(deeplink)) {
            if (!TextUtils.isEmpty(backUpLink)) {
                openWebPage(backUpLink);
                return;
            } else {
                // Neither route is available, so only a toast is shown and nothing is launched.
                ToastUtils.showToast("未安装应用");
                return;
            }
        }
        openUrl(context, deeplink);
    }

    public static void openUrl(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 16884,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        // Any failure, such as no activity handling the URL, is caught and dropped, so a bad link
        // does not throw back to the caller.
        try {
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }
            // ACTION_VIEW lets the system choose the activity that handles the link's scheme.
            // NEW_TASK is required because the context passed in may not be an Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable throwable) {
        }
    }

    public static void openWebPage(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 16885, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The anonymous config shows a toolbar and a close control, uses size model 1 and turns on
        // autoCarryExtraParams. extraParams supplies an empty map unless the proxy overrides it.
        WebContainerEntrance.open(url, new WebContainerConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean showToolbar() {
                return true;
            }

            @Override
            public int sizeModel() {
                return 1;
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }

            @Override
            public Map<String, String> extraParams() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16889,
                        new Class[0], Map.class);
                if (result.isSupported) {
                    return (Map) result.result;
                }
                return new HashMap<>();
            }

            @Override
            public boolean enableClose() {
                return true;
            }

            @Override
            public Object urlExtraParamsObject() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16888,
                        new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                // Uses WebContainerConfig's own default when the proxy does not handle the call.
                return super.urlExtraParamsObject();
            }
        });
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 16886,
                new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            // getPackageInfo throws when the package is not installed, and the catch turns that
            // into false. A null context or an empty name returns false before the lookup.
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
