package com.calvalio.cobbler.callback;

import com.calvalio.cobbler.bean.Patch;

/**
 * Told how the loading of the high-priority patches went: once per patch, then once when all of
 * them have ended.
 */
public interface CobblerCallback {
    void onResultForHighPriorityPatch(Patch patch, boolean success);

    void onAllHighPriorityPatchEnd();
}
