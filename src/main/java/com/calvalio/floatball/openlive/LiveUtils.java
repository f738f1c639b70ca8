package com.calvalio.floatball.openlive;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calvalio.floatball.model.FloatingBean;

/**
 * Opens the live area in the companion app, or its download page when the app is missing.
 */
public class LiveUtils {

    private static final String TAG = "LiveUtils";

    /** The companion app that shows the live area. */
    public static final String BILI_PACKAGE = "tv.danmaku.bili";

    /** Extra of the launch intent naming the live area to open. */
    public static final String EXTRA_AREA_ID = "area_id";

    /** The live settings in force, when set apart from the float ball's config. */
    public static FloatingBean.LiveConfig liveConfig;

    /**
     * Starts the companion app with the live area when it is installed; otherwise opens
     * downloadUrl (nothing happens when it is empty).
     */
    public static void checkBiliAppAndDownLoad(Context context, String areaId, String downloadUrl) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(BILI_PACKAGE);
        Intent intent;
        if (launch != null) {
            intent = launch.putExtra(EXTRA_AREA_ID, areaId);
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        } else {
            Log.w(TAG, "no companion app and no download page");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "cannot open " + intent, e);
        }
    }
}
