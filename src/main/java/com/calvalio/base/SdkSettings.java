package com.calvalio.base;

import com.http.lib.model.RequestOption;

/**
 * Request and retry settings, the cached-login switch and the phone login screen's protocol links.
 */
public class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();

    /**
     * Milliseconds between the background activation and role reports once CommonPresenter's
     * three quick rounds, 5 seconds apart, have not succeeded.
     */
    public long pollInterval = 30000L;

    /**
     * Whether a failed auto login (server unreachable or codes 60005, 60006, -11) may go on with
     * the user info cached on the device.
     */
    public boolean cacheLoginEnabled = true;

    /**
     * The config request at start: the first host gets a short timeout, so a dead line does not
     * hold up the start, and the hosts after it get the client's usual 10 seconds. Both go through
     * the whole list.
     */
    public RequestOption primaryRequestOption = new RequestOption(5000L, -1);
    public RequestOption secondaryRequestOption = new RequestOption(10000L, -1);

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public long getPollInterval() {
        return pollInterval;
    }

    public boolean isCacheLoginEnabled() {
        return cacheLoginEnabled;
    }

    public RequestOption getPrimaryRequestOption() {
        return primaryRequestOption;
    }

    public RequestOption getSecondaryRequestOption() {
        return secondaryRequestOption;
    }

    /**
     * The phone login screen's links in its order, which it tracks as types "1" and "2": user
     * agreement, privacy policy, game center agreement, then the server's agreement link.
     */
    public String getFirstProtocolUrl() {
        return SdkConfig.getInstance().getUserAgreementUrl();
    }

    public String getSecondProtocolUrl() {
        return SdkConfig.getInstance().getPrivacyPolicyUrl();
    }

    public String getThirdProtocolUrl() {
        return SdkConfig.getInstance().getGameCenterAgreementUrl();
    }

    public String getFourthProtocolUrl() {
        return SdkConfig.getInstance().getOtherAgreementUrl();
    }
}
