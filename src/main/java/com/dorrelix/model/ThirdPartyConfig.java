package com.dorrelix.model;

import com.google.gson.annotations.SerializedName;

/**
 * How to open one outside app: its type (e.g. "BILI_VIDEO_EDIT"), the scheme to open, the token
 * to copy when it cannot be opened, and where to download it.
 */
public class ThirdPartyConfig {

    public String type;

    public String scheme;

    public String token;

    @SerializedName("download_url")
    public String downloadUrl;

    public String getType() {
        return type;
    }

    public String getScheme() {
        return scheme;
    }

    public String getToken() {
        return token;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
