package com.calvalio.base.download.verify;

import java.io.File;

/**
 * Checks a downloaded file before it is accepted.
 */
public interface IDownloadVerifier {
    /**
     * @param url        address the file came from
     * @param file       the downloaded file
     * @param totalBytes size the server announced
     * @return whether the file may be used
     */
    boolean verify(String url, File file, long totalBytes);
}
