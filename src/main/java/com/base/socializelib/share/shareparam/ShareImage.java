package com.base.socializelib.share.shareparam;

import java.io.File;

/**
 * The image of a share, as a file.
 */
public class ShareImage {

    private final File file;

    public ShareImage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
