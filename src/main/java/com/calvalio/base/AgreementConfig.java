package com.calvalio.base;

/**
 * The platform agreement links under the names the one-key login screen uses; SdkConfig holds them.
 */
public class AgreementConfig {

    private static final AgreementConfig INSTANCE = new AgreementConfig();

    public static AgreementConfig getInstance() {
        return INSTANCE;
    }

    public String getUserAgreementUrl() {
        return SdkConfig.getInstance().getUserAgreementUrl();
    }

    public String getPrivacyPolicyUrl() {
        return SdkConfig.getInstance().getPrivacyPolicyUrl();
    }

    public String getGameCenterAgreementUrl() {
        return SdkConfig.getInstance().getGameCenterAgreementUrl();
    }
}
