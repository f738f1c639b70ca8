package com.calvalio.pub.deploy;

import android.content.Context;

import com.calvalio.cobbler.callback.CobblerCallback;

/**
 * What the hot-patch loader is started with: the application and the callback that hears how the
 * high-priority patches went.
 */
public class CobblerConfig {

    private final Context context;

    private final CobblerCallback callback;

    public CobblerConfig(Context context, CobblerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public CobblerCallback getCallback() {
        return callback;
    }
}
