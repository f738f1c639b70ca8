package com.calvalio.progurad;

/**
 * Hears how much of a response body has been read.
 */
public interface ProgressListener {

    /** bytesRead so far of contentLength, which is -1 when the length is unknown. */
    void onProgress(long bytesRead, long contentLength);
}
