package com.calvalio.base;

/**
 * Start-up switches and the links of the platform agreements that the login screens show. What
 * the server config decides is read from GSCBaseConfig; the rest is held here, set by the facade
 * at init.
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * True makes the anti-addiction screens end the process themselves; false hands the exit to
     * the game through the "key_exit" callback. The facade sets it true when the game gave no
     * exit listener.
     */
    public boolean exitProcess = false;

    /**
     * True makes the companion-app sign-in ask for a one-time code instead of an access key. The
     * code request still carries a placeholder app key, so the access-key sign-in is the default.
     */
    public boolean codeLogin = false;

    public String userAgreementUrl = "https://game.sdk-web.example/sdk/agreement/user/";
    public String privacyPolicyUrl = "https://game.sdk-web.example/sdk/agreement/privacy/";
    public String gameCenterAgreementUrl = "https://game.sdk-web.example/sdk/agreement/game_center/";

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean shouldExitProcess() {
        return exitProcess;
    }

    public boolean isCodeLogin() {
        return codeLogin;
    }

    /**
     * Whether the server config requires real-name authentication before login.
     */
    public boolean isRealNameAuthRequired() {
        return GSCBaseConfig.getInstance().isLoginRealnameRequired();
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getGameCenterAgreementUrl() {
        return gameCenterAgreementUrl;
    }

    /**
     * The agreement link that the server config sends, or "" when it sent none.
     */
    public String getOtherAgreementUrl() {
        GSCBaseConfig config = GSCBaseConfig.getInstance();
        return config.hasAgreementLink() ? config.getAgreementLink() : "";
    }

    public String getAgreementUrl() {
        return getUserAgreementUrl();
    }

    public String getPrivacyUrl() {
        return getPrivacyPolicyUrl();
    }

    /**
     * The register screen's terms in its order, which it tracks as types "2", "1" and "3":
     * privacy policy, user agreement, game center agreement.
     */
    public String getFirstTermsUrl() {
        return getPrivacyPolicyUrl();
    }

    public String getSecondTermsUrl() {
        return getUserAgreementUrl();
    }

    public String getThirdTermsUrl() {
        return getGameCenterAgreementUrl();
    }
}
