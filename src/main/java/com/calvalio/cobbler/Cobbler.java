package com.calvalio.cobbler;

import com.calvalio.cobbler.callback.CobblerCallback;
import com.calvalio.pub.deploy.CobblerConfig;

/**
 * Loads the hot patches of the application at start. The program ships no patches, so there is no
 * high-priority patch to load: init tells the config's callback at once that all of them have
 * ended.
 */
public class Cobbler {

    private static final Cobbler INSTANCE = new Cobbler();

    private Cobbler() {
    }

    public static Cobbler getInstance() {
        return INSTANCE;
    }

    public void init(CobblerConfig config) {
        CobblerCallback callback = config == null ? null : config.getCallback();
        if (callback != null) {
            callback.onAllHighPriorityPatchEnd();
        }
    }
}
