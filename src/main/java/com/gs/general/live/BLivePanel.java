package com.gs.general.live;

/**
 * The game server and role that the live panel shows, read into the common request parameters.
 */
public class BLivePanel {
    private static final BLivePanel INSTANCE = new BLivePanel();

    public volatile String serverId = "";
    public volatile String serverName = "";
    public volatile String roleId = "";
    public volatile String roleName = "";

    public static BLivePanel getInstance() {
        return INSTANCE;
    }
}
