package com.calvalio.networkprobe;

import android.content.Context;
import android.content.Intent;

import com.calvalio.networkprobe.view.NetworkProbeActivity;

/**
 * Entry of the network probe, the screen that checks whether the SDK's servers can be reached
 * from this device.
 */
public class GscNetworkProbeHelper {

    /**
     * Whether the probe screen can be opened: the app declares it in its manifest.
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(context, NetworkProbeActivity.class);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
