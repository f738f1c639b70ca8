package com.dorrelix.net;

/**
 * Addresses of the share module.
 */
public final class ShareConstant {

    /** The share configuration (channel order), fetched from the common hosts. */
    public static final String SHARE = "/gamesdk/share_config.json";

    private ShareConstant() {
    }
}
