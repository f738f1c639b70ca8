package com.base.rn.utils;

import java.io.File;

/**
 * File helpers of the RN bundle store.
 */
public class FileUtils {

    /** Deletes a file, or a directory with everything in it; a missing or null file is left alone. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
