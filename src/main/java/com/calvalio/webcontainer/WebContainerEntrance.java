package com.calvalio.webcontainer;

import android.app.Activity;
import android.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;

import com.base.router.launcher.Router;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.webcontainer.util.WebContainerUtil;

import java.util.Map;

/**
 * Opens a page in the web container (/gsc_web/ContainerFragment) over the current activity.
 */
public class WebContainerEntrance {
    private static final String TAG = "WebContainerEntrance";

    /**
     * Shows url with config's extra parameters (and, when it says so, the fields of its
     * urlExtraParamsObject) added to the address. Returns the shown container, or null when there
     * is no page or no activity.
     */
    public static DialogFragment open(String url, WebContainerConfig config) {
        Activity activity = CommonUtils.getCurrentActivity();
        if (TextUtils.isEmpty(url) || activity == null) {
            Log.w(TAG, "no page or no activity to open it over");
            return null;
        }
        String address = url;
        Map<String, String> params = config.extraParams();
        if (params != null && !params.isEmpty()) {
            address = WebContainerUtil.urlAddParams(address, params);
        }
        if (config.autoCarryExtraParams() && config.urlExtraParamsObject() != null) {
            address = WebContainerUtil.urlWithObject(address, config.urlExtraParamsObject());
        }
        DialogFragment container = (DialogFragment) Router.getInstance().build(ContainerFragment.PATH)
                .withString(ContainerFragment.KEY_URL, address)
                .withString(ContainerFragment.KEY_AUTO_PARAMS, String.valueOf(false))
                .withString(ContainerFragment.KEY_ENABLE_CLOSE, String.valueOf(config.enableClose()))
                .withString(ContainerFragment.KEY_TOOLBAR, String.valueOf(config.showToolbar()))
                .withString(ContainerFragment.KEY_WEB_SIZE, String.valueOf(config.sizeModel()))
                .navigation(activity);
        container.show(activity.getFragmentManager(), ContainerFragment.PATH);
        return container;
    }
}
