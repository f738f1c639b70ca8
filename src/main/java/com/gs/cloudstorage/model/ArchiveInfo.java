package com.gs.cloudstorage.model;

/**
 * The game save kept on this device.
 */
public class ArchiveInfo {
    /** When the save was written, in milliseconds since the epoch. */
    public long archiveTime;
    /** Size of the save in bytes. */
    public long archiveSize;

    public ArchiveInfo(long archiveTime, long archiveSize) {
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
    }

    public long getArchiveTime() {
        return archiveTime;
    }

    public long getArchiveSize() {
        return archiveSize;
    }
}
