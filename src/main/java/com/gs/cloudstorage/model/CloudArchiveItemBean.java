package com.gs.cloudstorage.model;

import android.text.TextUtils;

/**
 * One slot of the cloud saves; a slot without an archive ID holds no save.
 */
public class CloudArchiveItemBean {
    public String archiveId;
    /** Name of the slot, e.g. "1" or "2". */
    public String archiveSlot;
    /** When the save was uploaded, in milliseconds since the epoch. */
    public long archiveTime;
    /** Size of the save in bytes. */
    public long archiveSize;

    public CloudArchiveItemBean(String archiveId, String archiveSlot, long archiveTime, long archiveSize) {
        this.archiveId = archiveId;
        this.archiveSlot = archiveSlot;
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
    }

    public boolean isEmptyID() {
        return TextUtils.isEmpty(archiveId);
    }

    public String getArchiveSlot() {
        return archiveSlot;
    }

    public long getArchiveTime() {
        return archiveTime;
    }

    public long getArchiveSize() {
        return archiveSize;
    }
}
