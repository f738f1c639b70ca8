package com.dorrelix.net;

import com.calvalio.base.GSCBaseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Network settings of the share module's config requests: the time one try may take, how many
 * further hosts may be tried, and the hosts (the SDK's common hosts, in their current order).
 */
public final class ShareCDNConfig {

    private static final ShareCDNConfig INSTANCE = new ShareCDNConfig();

    private final long configInitTimeout = 5000L;

    private final int configInitSwitchTimes = 2;

    private ShareCDNConfig() {
    }

    public static ShareCDNConfig shareConfig() {
        return INSTANCE;
    }

    /** Milliseconds one try of a config request may take. */
    public long getConfigInitTimeout() {
        return configInitTimeout;
    }

    /** How many hosts a config request may pass over. */
    public int getConfigInitSwitchTimes() {
        return configInitSwitchTimes;
    }

    /** The common hosts in their current order. */
    public List<String> currentCommonNetList() {
        return new ArrayList<>(GSCBaseConfig.getInstance().getHttpHosts());
    }
}
