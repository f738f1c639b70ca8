package com.base.socializelib.interfcace;

/**
 * Told how a share to a platform ended.
 */
public interface ShareLisener {
    void onSuccess(String platform, int code);

    void onFailure(String platform, int code, String message);

    void onCancel(String platform, int code);
}
