package com.base.commonlib.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.io.File;
import java.util.List;

/**
 * Small checks used by DeviceUtil.
 */
public class DeviceHelper {

    /**
     * Whether this app holds the permission; false without a context.
     */
    public static boolean checkHasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Moves the largest picture size of a camera size list to the front. maxWidth is the width
     * of the current first entry; an entry replaces it only when it is wider, or as wide and
     * taller.
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    public static void restSize(List sizes, int maxWidth) {
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        int best = 0;
        int bestWidth = maxWidth;
        int bestHeight = ((Camera.Size) sizes.get(0)).height;
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size size = (Camera.Size) sizes.get(i);
            if (size.width > bestWidth || (size.width == bestWidth && size.height > bestHeight)) {
                best = i;
                bestWidth = size.width;
                bestHeight = size.height;
            }
        }
        if (best != 0) {
            sizes.add(0, sizes.remove(best));
        }
    }

    /**
     * Whether the file at path exists and may be executed.
     */
    public static boolean isExecutable(String path) {
        if (path == null) {
            return false;
        }
        try {
            return new File(path).canExecute();
        } catch (Throwable e) {
            return false;
        }
    }
}
