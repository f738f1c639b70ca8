package com.base.commonlib.io;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IOUtil {

    /**
     * Closes the stream if there is one, ignoring any failure to close.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
