/*
 * Holds the program's runtime configuration in one shared object that getInstance creates on first
 * use: host lists for general, login, pay, registration, free-flow and gameInfoc requests, scheme
 * flags, agreement and real-name switches, login options and third-party login settings. Each host
 * list starts from a static default, and applyResConfig or applyFreeFlowConfig later moves the
 * comma-separated hosts from a config model to the front of it. The getters hand out the live list
 * that the matching scheme flag selects, and callers can reorder those lists through
 * moveHostToTail and reorderHostList. Agreement checks compare the versions set by
 * applyAgreementConfig and applyResConfig against accepted versions stored through CommonTools.
 * The lock object guards the edits that move or replace hosts.
 */
package com.calvalio.base;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.model.ConfigFreeResModel;
import com.calvalio.base.model.ConfigLoginOptionResModel;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.model.ConfigResThirdpartyModel;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局配置内容
 */
public class GSCBaseConfig {

    /**
     * Singleton that getInstance fills on its first call. The constructor is public, so other
     * instances can exist beside this one.
     */
    public static GSCBaseConfig instance;
    /**
     * Static handle passed to every PatchProxy.proxy call in this class, including the calls made
     * from instance methods and from the comparator in getSortedLoginOptions.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each default array seeds the matching per-instance LinkedList through toNonEmptyList, and
     * merging never writes back to the arrays. The general http defaults are empty, so httpHosts
     * starts with no entries, and getHttpHosts returns an empty list whenever generalHttpsFlag is
     * not "1" and no http hosts have been merged.
     */
    public static String[] defaultHttpHosts = new String[]{};
    public static String[] defaultHttpsHosts =
            new String[]{
                    "https://p.sdk-host.example",
                    "https://line3-sdk-center-login-sh.sdk-host.example",
                    "https://line3-sdkcenter-login.sdk-host.example"
            };

    /**
     * Login defaults. getLoginHosts picks the https list while loginHttpsFlag is "1", and
     * otherwise picks the http list, which stays empty until hosts are merged into it.
     */
    public static String[] defaultLoginHttpHosts = new String[]{};
    public static String[] defaultLoginHttpsHosts =
            new String[]{
                    "https://line3-sdk-center-login-sh.sdk-host.example",
                    "https://line3-sdkcenter-login.sdk-host.example",
                    "https://p.sdk-host.example"
            };

    /**
     * Pay defaults, chosen by payHttpsFlag in getPayHosts. The same flag also sets the scheme that
     * resolveHostUrls puts in front of idc pay hosts.
     */
    public static String[] defaultPayHttpHosts = new String[]{};
    public static String[] defaultPayHttpsHosts =
            new String[]{
                    "https://line3-sdk-pay-sh.sdk-host.example",
                    "https://line3-sdk-svr-pay.sdk-host.example",
                    "https://line3-pay.sdk-host.example"
            };

    /**
     * Registration defaults, chosen by regHttpsFlag in getRegHosts.
     */
    public static String[] defaultRegHttpHosts = new String[]{};
    public static String[] defaultRegHttpsHosts =
            new String[]{
                    "https://p.sdk-host.example",
                    "https://pinterface.sdk-host.example"
            };

    /**
     * Free-flow defaults. applyFreeFlowConfig merges into these, not applyResConfig, and
     * freeFlowHttpsFlag chooses between them.
     */
    public static String[] defaultFreeFlowHttpHosts = new String[]{};
    public static String[] defaultFreeFlowHttpsHosts =
            new String[]{
                    "https://line1-sdk-app-api.sdk-host.example",
                    "https://line3-sdk-app-api.sdk-host.example"
            };

    /**
     * Only an https list exists for gameInfoc, and mergeGameInfocHosts merges into it alone, so no
     * scheme flag applies to it.
     */
    public static String[] defaultGameInfocHosts = new String[]{"https://gameinfoc.sdk-host.example"};
    // 云存储
    public static final String[] cloudStorageHosts = new String[]{"https://api.sdk-host.example/cloud-storage"};
    /**
     * These static lists use double-brace initialization, so each one is an anonymous ArrayList
     * subclass. Because they are static, every instance shares them, and useSingleHost replaces
     * their contents for all instances at once.
     */
    public static List<String> apiHostList = new ArrayList<String>() {{
        add("https://api.sdk-host.example");
    }};
    public static List<String> sdkAppHostList = new ArrayList<String>() {{
        add("https://line1-sdk-app-api.sdk-host.example");
        add("https://line3-sdk-app-api.sdk-host.example");
    }};
    /**
     * Holds the same two entries as sdkAppHostList but is a separate object, so a change to one
     * list does not show in the other.
     */
    public static List<String> fallbackSdkAppHostList = new ArrayList<String>() {{
        add("https://line1-sdk-app-api.sdk-host.example");
        add("https://line3-sdk-app-api.sdk-host.example");
    }};
    public static List<String> gpApiHostList = new ArrayList<String>() {{
        add("https://gpapi.sdk-host.example/sdk-app-api");
    }};
    // Apple 网页登录
    public static List<String> appleSignInHostList = new ArrayList<String>() {{
        add("https://appleid.apple.com");
    }};

    public static GSCBaseConfig getInstance() {
        // Each method that opens with PatchProxy.proxy passes its arguments, its receiver (null
        // here, since the method is static) and its signature to that call. When the result has
        // isSupported set, the method returns that result and skips its own body.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12713, new Class[0], GSCBaseConfig.class);
        if (proxyResult.isSupported) {
            return (GSCBaseConfig) proxyResult.result;
        }
        // The first call builds the instance, running every field initializer and then the
        // constructor. Later calls return that same object.
        if (instance == null) {
            instance = new GSCBaseConfig();
        }
        return instance;
    }

    public GSCBaseConfig() {

        // Field initializers have already run when the constructor body starts, so loginOptions
        // exists. Seeding it with the ACCT option gives a usable login choice before any config
        // arrives.
        resetLoginOptions();
    }

    /**
     * Comma-separated app names that isDeviceFingerprintInScope matches exactly. The field is null
     * until applyResConfig sets it.
     */
    public String deviceFingerprintScope;
    /**
     * applyResConfig assigns the config model's values to these URLs without any check, so the
     * defaults last only until the first config is applied.
     */
    public String geetestUrl = "https://game.sdk-web.example/sdk/geetest_v2/";
    public String captchaImgUrl = "https://api.sdk-web.example/x/recaptcha/img";
    /**
     * limitLoginOption, crule and cruleVersion are stored as received and handed out only through
     * their getters. Nothing in this class parses them.
     */
    public String limitLoginOption;
    public String crule;
    public String cruleVersion = "0";

    public boolean hasAgreementLink() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12751, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Both the empty string and the literal text "null", in any letter case, count as no link.
        // This means a link that was serialized from a null value reads as absent.
        return !TextUtils.isEmpty(getAgreementLink()) && !"null".equalsIgnoreCase(getAgreementLink());
    }

    public boolean hasRiskVerifyUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12752, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Same rule as hasAgreementLink: an empty value or the text "null" means no risk
        // verification page.
        return !TextUtils.isEmpty(getRiskVerifyUrl()) && !"null".equalsIgnoreCase(getRiskVerifyUrl());
    }

    /**
     * Instance initializers run in textual order before the constructor body. toNonEmptyList
     * copies each default array into a new LinkedList and drops null and empty entries, so each
     * instance owns lists it can reorder without touching the static defaults.
     */
    public LinkedList<String> httpHosts = toNonEmptyList(defaultHttpHosts);
    public LinkedList<String> httpsHosts = toNonEmptyList(defaultHttpsHosts);
    public LinkedList<String> loginHttpHosts = toNonEmptyList(defaultLoginHttpHosts);
    public LinkedList<String> loginHttpsHosts = toNonEmptyList(defaultLoginHttpsHosts);
    public LinkedList<String> payHttpHosts = toNonEmptyList(defaultPayHttpHosts);
    public LinkedList<String> payHttpsHosts = toNonEmptyList(defaultPayHttpsHosts);
    public LinkedList<String> regHttpHosts = toNonEmptyList(defaultRegHttpHosts);
    public LinkedList<String> regHttpsHosts = toNonEmptyList(defaultRegHttpsHosts);
    public LinkedList<String> freeFlowHttpHosts = toNonEmptyList(defaultFreeFlowHttpHosts);
    public LinkedList<String> freeFlowHttpsHosts = toNonEmptyList(defaultFreeFlowHttpsHosts);
    public LinkedList<String> gameInfocHosts = toNonEmptyList(defaultGameInfocHosts);

    /**
     * Idc pay host groups. They stay empty until setIdcPayHosts replaces them, and resolveHostUrls
     * expands a host into its whole group, putting a scheme in front of each entry.
     */
    public LinkedList<String> idcPayShHosts = new LinkedList<>();
    public LinkedList<String> idcPayHosts = new LinkedList<>();
    public LinkedList<String> idcPayGzHosts = new LinkedList<>();

    /**
     * Scheme flags. Exactly "1" selects the https list in the matching getter. Any other value,
     * null included, selects the http list.
     */
    public String generalHttpsFlag = "1";
    public String loginHttpsFlag = "1";
    public String payHttpsFlag = "1";
    public String regHttpsFlag = "1";
    /**
     * Filled by applyAgreementConfig. cooperationMode drives isCooperationGameMode ("1", "2") and
     * isSingleGameMode ("0", "3" to "6"), and a value in neither set, null included, makes both
     * return false.
     */
    public String cooperationMode;
    public String agreementSwitch;
    public String agreementVersion;
    // 协议链接
    public String agreementLink;
    public String updateTipsSwitch;
    public String updateTipsLink;
    public String privacyTipsSwitch;
    // cp协议
    public String cpUserTermsLink;
    public String cpPrivacyLink;
    /**
     * The wiki agreement version that isWikiAgreementOutdated compares against and that
     * saveWikiAgreement records. It stays "0" until applyResConfig sets it.
     */
    public String gjoaLatestVersion = "0";
    // 授权内容
    public String authContent = "根据国家规定，未实名账号的游戏体验时长不得超过60分钟，且不可进行游戏内充值。请尽快完成实名认证，获得完整游戏体验。";
    /**
     * waterMark, loginRealnameSwitch, realnameSwitch and agreementStatus are each switched on only
     * by the exact text "1", which their is-methods check.
     */
    public String waterMark = "0";
    public String loginRealnameSwitch = "1";
    // 支付前实名认证开关
    public String realnameSwitch = "1";
    public String agreementStatus = "0";
    /**
     * Risk verification pages. hasRiskVerifyUrl treats an empty value or the text "null" here as
     * absent.
     */
    public String riskVerifyUrl = "https://game.sdk-web.example/sdk/geetest/";
    public String riskVerifyPayUrl = "https://game.sdk-web.example/sdk/gamepay";

    /**
     * The offset is positive when the local clock is ahead of the server. updateServerTimeOffset
     * sets it, and getServerTime subtracts it.
     */
    public long serverTimeOffset = 0L;// 本地时间和服务器时间的时差


    /**
     * Selects freeFlowHttpsHosts when "1". Only applyFreeFlowConfig sets it.
     */
    public String freeFlowHttpsFlag = "1";


    /**
     * Login options in the order the server sent them, possibly with duplicates and with types the
     * filter rejects. getSortedLoginOptions filters and sorts a new list and leaves this one as it
     * is. parseLoginOptions never sets this to an empty list, but parseThirdpartyLogins can remove
     * entries from it.
     */
    public List<ConfigLoginOptionResModel> loginOptions = new LinkedList<>();
    /**
     * Parsed from config_quick_login only when that text is non-empty and Gson accepts it.
     * Otherwise the previous value stays.
     */
    public ConfigResModel.QuickConfigInfo quickConfig;
    /**
     * Set by parseThirdpartyLogins. Outside ad-channel games, isLoginTypeAvailable reports a type
     * as unavailable while its model here is null.
     */
    public ConfigResThirdpartyModel douyinLogin;
    public ConfigResThirdpartyModel wechatLogin;
    /**
     * Holds ad_dy_report_switch from the config, and getAdDyReportSwitch returns it.
     * isPrivacyTipsOn reads privacyTipsSwitch instead, not this field.
     */
    public String privacyTipsSwitchValue = "0";

    public ConfigResThirdpartyModel getWechatLogin() {
        return wechatLogin;
    }

    /**
     * Reads the object stored under key, for example "DOUYIN", from the third-party login JSON,
     * and copies only its app_id into a new model.
     */
    public final ConfigResThirdpartyModel parseThirdpartyModel(JSONObject jsonObj, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObj, key}, this, changeQuickRedirect, false, 12715, new Class[]{JSONObject.class, String.class}, ConfigResThirdpartyModel.class);
        if (proxyResult.isSupported) {
            return (ConfigResThirdpartyModel) proxyResult.result;
        }
        try {
            ConfigResThirdpartyModel model = new ConfigResThirdpartyModel();
            // getJSONObject throws JSONException when key is missing or not an object, and
            // getString throws when app_id is missing. Either case returns null, never a
            // half-filled model.
            JSONObject thirdpartyObj = jsonObj.getJSONObject(key);
            model.app_id = thirdpartyObj.getString("app_id");
            return model;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Restores the single account-and-password option of type ACCT. The constructor calls it, and
     * so does parseLoginOptions when the options JSON is malformed.
     */
    public final void resetLoginOptions() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12717, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        loginOptions.clear();
        loginOptions.add(new ConfigLoginOptionResModel("账号密码", "1", "ACCT"));
    }

    public void applyResConfig(ConfigResModel configResModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configResModel}, this, changeQuickRedirect, false, 12714, new Class[]{ConfigResModel.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // A null model leaves every field and list as it was.
        if (configResModel == null) {
            return;
        }
        // Scalar fields are assigned straight from the model. A field the model leaves null
        // therefore becomes null here, replacing the default; for example, a null config_https
        // switches getHttpHosts to the http list.
        waterMark = configResModel.config_waterMark;
        String http_hosts = configResModel.config_dns;
        String config_realname = configResModel.config_realname;
        realnameSwitch = config_realname;
        loginRealnameSwitch = configResModel.config_login_realname;
        agreementStatus = configResModel.agreement_status;
        String game_name = configResModel.game_name;
        String cp_name = configResModel.cp_name;
        String config_tourist_register = configResModel.config_tourist_register;
        String config_namepwd_register = configResModel.config_namepwd_register;
        generalHttpsFlag = configResModel.config_https;
        loginHttpsFlag = configResModel.config_login_android_https;
        payHttpsFlag = configResModel.config_pay_android_https;
        regHttpsFlag = configResModel.config_reg_android_https;
        String config_account_safe = configResModel.account_phone_mail_bind;
        String account_security = configResModel.account_security;

        riskVerifyUrl = configResModel.config_risk_verify_url;
        riskVerifyPayUrl = configResModel.config_risk_verify_url_pay;
        geetestUrl = configResModel.config_geetest_url;
        captchaImgUrl = configResModel.config_img_url;
        String httpsArrStr = configResModel.http_list;
        String httpsListArrStr = configResModel.http_lists;
        String config_login_http = configResModel.config_login_http;
        String config_login_android_https = configResModel.config_login_https;
        String config_gameinfoc = configResModel.config_gameinfoc;
        String config_pay_http = configResModel.config_pay_http;
        String config_pay_android_https = configResModel.config_pay_https;
        String config_reg_http_list = configResModel.config_reg_http_list;
        String config_reg_android_https = configResModel.config_reg_https_list;
        deviceFingerprintScope = configResModel.device_fingerprint_scope;
        authContent = configResModel.auth_content;

        String configAppleLoginSwitch = configResModel.config_apple_login_switch;
        gjoaLatestVersion = configResModel.gjoa_lasted_version;
        String config_idc_pay_host = configResModel.idc_pay_host;
        String config_idc_pay_host_sh = configResModel.idc_pay_host_sh;
        String config_idc_pay_host_gz = configResModel.idc_pay_host_gz;
        String plugin_timestamp = configResModel.timestamp;

        String configLoginOption = configResModel.login_option;
        privacyTipsSwitchValue = configResModel.ad_dy_report_switch;

        // Host lists are merged, not replaced: each merge moves the sent hosts to the front and
        // keeps the earlier entries behind them as fallbacks. The idc pay groups are the
        // exception, because setIdcPayHosts replaces them.
        mergeHttpHosts(httpsArrStr, httpsListArrStr);
        mergeLoginHosts(config_login_http, config_login_android_https);
        mergePayHosts(config_pay_http, config_pay_android_https);
        mergeRegHosts(config_reg_http_list, config_reg_android_https);
        mergeGameInfocHosts(config_gameinfoc);
        setIdcPayHosts(config_idc_pay_host, config_idc_pay_host_sh, config_idc_pay_host_gz);
        updateServerTimeOffset(plugin_timestamp);
        // Login options must be parsed before parseThirdpartyLogins runs, because that method
        // removes DOUYIN and WECHAT options whose settings are unavailable. If the order were
        // swapped, the freshly parsed list would bring back options that had just been pruned.
        parseLoginOptions(configLoginOption);
        limitLoginOption = configResModel.limit_login_option;
        crule = configResModel.crule;
        cruleVersion = configResModel.crule_ver;

        // An empty field keeps the previous quickConfig. A Gson failure is swallowed, which also
        // keeps it.
        if (!TextUtils.isEmpty(configResModel.config_quick_login)) {
            try {
                quickConfig = new Gson().fromJson(configResModel.config_quick_login, ConfigResModel.QuickConfigInfo.class);
            } catch (Throwable throwable) {
            }
        }
        // This runs last so that it sees both the new loginOptions and this config's third-party
        // fields.
        parseThirdpartyLogins(configResModel);

    }

    /**
     * Copies the agreement fields as they are, nulls included. Unlike most methods here, it makes
     * no PatchProxy check.
     */
    public void applyAgreementConfig(ConfigAgreementResModel agreementResModel) {
        if (agreementResModel == null) {
            return;
        }
        cooperationMode = agreementResModel.cooperation_mode;
        agreementSwitch = agreementResModel.agreement_switch;
        agreementVersion = agreementResModel.agreement_version;
        agreementLink = agreementResModel.agreement_link;
        updateTipsLink = agreementResModel.update_tips_link;
        updateTipsSwitch = agreementResModel.update_tips_switch;
        privacyTipsSwitch = agreementResModel.privacy_tips_switch;
        cpUserTermsLink = agreementResModel.cp_user_terms_link;
        cpPrivacyLink = agreementResModel.cp_privacy_link;
    }

    /**
     * Treats timestamp as milliseconds since the epoch, the unit of currentTimeMillis. For
     * example, a local time of 1,000,500 against a server time of 1,000,000 gives an offset of
     * 500, and getServerTime then returns local time minus 500.
     */
    public final void updateServerTimeOffset(String timestamp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{timestamp}, this, changeQuickRedirect, false, 12721, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        try {
            // A null or non-numeric timestamp throws here, and the empty catch keeps the previous
            // offset.
            long serverTime = Long.parseLong(timestamp);
            long localTime = System.currentTimeMillis();
            this.serverTimeOffset = localTime - serverTime;
        } catch (Throwable throwable) {
        }
    }

    /**
     * Replaces loginOptions with a JSON array of option objects. An empty string changes nothing.
     */
    public final void parseLoginOptions(String loginOptions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loginOptions}, this, changeQuickRedirect, false, 12718, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (TextUtils.isEmpty(loginOptions)) {
            return;
        }
        try {
            // The TypeToken lets Gson build a List of ConfigLoginOptionResModel instead of a list
            // of generic maps.
            List<ConfigLoginOptionResModel> options = new Gson().fromJson(loginOptions, new TypeToken<List<ConfigLoginOptionResModel>>() {
            }.getType());
            // A JSON null or an empty array keeps the current options, so this method never leaves
            // the list empty.
            if (options != null && options.size() > 0) {
                this.loginOptions.clear();
                this.loginOptions.addAll(options);
            }
        } catch (Throwable throwable) {
            // Malformed JSON falls back to the single ACCT option, not to the previous list.
            resetLoginOptions();
        }
    }

    /**
     * Returns a new list, filtered by filterLoginOptions and sorted by ascending level.
     * loginOptions keeps its own order.
     */
    public List<ConfigLoginOptionResModel> getSortedLoginOptions() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12719, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<ConfigLoginOptionResModel> filterOptions = filterLoginOptions(loginOptions);
        // Collections.sort is stable, so options with equal level keep the order the filter
        // produced.
        Collections.sort(filterOptions, new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compareLoginOptions(ConfigLoginOptionResModel option1, ConfigLoginOptionResModel option2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{option1, option2}, this, changeQuickRedirect, false, 12765, new Class[]{ConfigLoginOptionResModel.class, ConfigLoginOptionResModel.class}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                // Lower level sorts first. Both sides go through Integer.valueOf before compareTo.
                return Integer.valueOf(option1.level).compareTo(Integer.valueOf(option2.level));
            }

            // The comparator is raw, so compare receives Objects and casts them. That cast holds
            // because filterLoginOptions returns only ConfigLoginOptionResModel entries.
            @Override
            public int compare(Object obj, Object obj2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 12766, new Class[]{Object.class, Object.class}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                return compareLoginOptions((ConfigLoginOptionResModel) obj, (ConfigLoginOptionResModel) obj2);
            }
        });
        return filterOptions;
    }

    /**
     * Keeps the first option of each loginType, and only for the types APPLE, ACCT, WECHAT, DOUYIN
     * and VISITOR. For example, [ACCT level 2, PHONE, ACCT level 1, VISITOR] becomes [ACCT level
     * 2, VISITOR].
     */
    public final List<ConfigLoginOptionResModel> filterLoginOptions(List<ConfigLoginOptionResModel> loginOptions) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loginOptions}, this, changeQuickRedirect, false, 12720, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<ConfigLoginOptionResModel> result = new LinkedList<>();
        for (ConfigLoginOptionResModel loginOption : loginOptions) {
            boolean notContains = true;
            // The inner scan runs to the end without breaking. Any earlier kept entry with the
            // same loginType marks this one as a duplicate, and TextUtils.equals makes two null
            // types count as equal.
            for (ConfigLoginOptionResModel model : result) {
                if (TextUtils.equals(model.loginType, loginOption.loginType)) {
                    notContains = false;
                }
            }
            if (notContains) {
                if (TextUtils.equals(loginOption.loginType, "APPLE")
                        || TextUtils.equals(loginOption.loginType, "ACCT")
                        || TextUtils.equals(loginOption.loginType, "WECHAT")
                        || TextUtils.equals(loginOption.loginType, "DOUYIN")
                        //游客登录
                        || TextUtils.equals(loginOption.loginType, "VISITOR")) {
                    result.add(loginOption);
                }
            }
        }
        return result;
    }

    /**
     * Merges the general lists. Each argument is a comma-separated host string, and a null
     * argument leaves its list untouched.
     */
    public final void mergeHttpHosts(String httpHostsList, String httpsHostsList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{httpHostsList, httpsHostsList}, this, changeQuickRedirect, false, 12723, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (httpHostsList != null) {
            // String.split keeps inner empty pieces and drops trailing ones, so "a,,b," yields a,
            // an empty piece, and b. toNonEmptyList then drops the empty piece. Whitespace is not
            // trimmed, so " a" stays as it is.
            String[] hosts = httpHostsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, httpHosts);
                }
            }
        }

        if (httpsHostsList != null) {
            String[] hosts = httpsHostsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, httpsHosts);
                }
            }
        }
    }

    /**
     * Same merge as mergeHttpHosts, guarded by TextUtils.isEmpty instead of a null check. For an
     * empty string both guards merge nothing, because split yields one empty piece that
     * toNonEmptyList drops.
     */
    public final void mergeLoginHosts(String httpHosts, String httpsHosts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{httpHosts, httpsHosts}, this, changeQuickRedirect, false, 12724, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(httpHosts)) {
            String[] hosts = httpHosts.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostList = toNonEmptyList(hosts);
                if (hostList != null && hostList.size() > 0) {
                    promoteHosts(hostList, loginHttpHosts);
                }
            }
        }
        if (!TextUtils.isEmpty(httpsHosts)) {
            String[] hosts = httpsHosts.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, loginHttpsHosts);
                }
            }
        }
    }

    /**
     * Same merge into the pay lists that getPayHosts and, through its flag, resolveHostUrls use.
     */
    public final void mergePayHosts(String httpHostsList, String httpsHostsList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{httpHostsList, httpsHostsList}, this, changeQuickRedirect, false, 12725, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(httpHostsList)) {
            String[] hosts = httpHostsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, payHttpHosts);
                }
            }
        }

        if (!TextUtils.isEmpty(httpsHostsList)) {
            String[] hosts = httpsHostsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, payHttpsHosts);
                }
            }
        }
    }

    /**
     * Same merge into the registration lists.
     */
    public final void mergeRegHosts(String httpHostsList, String httpsHostsList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{httpHostsList, httpsHostsList}, this, changeQuickRedirect, false, 12726, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(httpHostsList)) {
            String[] hosts = httpHostsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, regHttpHosts);
                }
            }
        }

        if (!TextUtils.isEmpty(httpsHostsList)) {
            String[] hosts = httpsHostsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, regHttpsHosts);
                }
            }
        }
    }

    /**
     * Splits a comma-separated string into a new list of non-empty hosts. Null or empty input
     * gives an empty list, never null.
     */
    public final LinkedList<String> parseHostList(String hosts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hosts}, this, changeQuickRedirect, false, 12731, new Class[]{String.class}, LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        LinkedList<String> result = new LinkedList<>();
        if (!TextUtils.isEmpty(hosts)) {
            result = toNonEmptyList(hosts.split(","));
        }
        return result;
    }

    /**
     * Merges into the single gameInfoc list. There is no http counterpart.
     */
    public final void mergeGameInfocHosts(String httpsList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{httpsList}, this, changeQuickRedirect, false, 12727, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(httpsList)) {
            String[] hosts = httpsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostList = toNonEmptyList(hosts);
                if (hostList != null && hostList.size() > 0) {
                    promoteHosts(hostList, gameInfocHosts);
                }
            }
        }
    }

    /**
     * Replaces all three idc groups, so a group missing from the config becomes empty rather than
     * keeping its old hosts.
     */
    public final void setIdcPayHosts(String hosts, String idcShHosts, String idcGzHosts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hosts, idcShHosts, idcGzHosts}, this, changeQuickRedirect, false, 12728, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        idcPayHosts = parseHostList(hosts);
        idcPayShHosts = parseHostList(idcShHosts);
        idcPayGzHosts = parseHostList(idcGzHosts);
    }

    /**
     * Copies the non-null, non-empty strings of source, in order, into a new list. A null or empty
     * array gives an empty list. Duplicates are kept.
     */
    public final LinkedList<String> toNonEmptyList(String[] source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 12730, new Class[]{String[].class}, LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        LinkedList<String> result = new LinkedList<>();
        if (source != null && source.length > 0) {
            for (String element : source) {
                if (element != null && element.length() > 0) {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /**
     * Moves newHosts to the front of originHosts in their given order, keeping the other hosts
     * behind them. For example, originHosts [a, b, c] with newHosts [c, d] becomes [d, a, b, c]
     * after d, then [c, d, a, b] after c.
     */
    public final void promoteHosts(LinkedList<String> newHosts, LinkedList<String> originHosts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{newHosts, originHosts}, this, changeQuickRedirect, false, 12729, new Class[]{LinkedList.class, LinkedList.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (newHosts != null && newHosts.size() > 0) {
            //反向遍历数组，方便优先放在原有数组的前面，保证新的顺序
            for (int idx = newHosts.size() - 1; idx >= 0; idx--) {
                // Walking from the end means the first new host is inserted last, so it ends up at
                // the head. If a host repeats in newHosts, its first position wins.
                String host = newHosts.get(idx);
                if (!TextUtils.isEmpty(host)) {
                    // The lock covers the remove and the insert of one host together, so other
                    // locked code never sees that host missing or present twice.
                    synchronized (lock) {
                        // Removing first makes an existing host move instead of being duplicated.
                        // remove drops only the first occurrence.
                        originHosts.remove(host);
                        originHosts.add(0, host);
                    }
                }
            }
        }
    }

    /**
     * The monitor for promoteHosts, resolveHostUrls, moveHostToTail and useSingleHost. It is
     * initialized after the host lists in textual order, which causes no problem because
     * toNonEmptyList does not use it.
     */
    public final Object lock = new Object();

    /**
     * Returns the live list, not a copy, so the caller sees later merges and reorders, and its own
     * edits change this configuration.
     */
    public LinkedList<String> getHttpHosts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12733, new Class[0], LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        if (TextUtils.equals(generalHttpsFlag, "1")) {
            return httpsHosts;
        }
        return httpHosts;
    }

    /**
     * Returns the live pay list chosen by payHttpsFlag.
     */
    public LinkedList<String> getPayHosts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12735, new Class[0], LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        // https支付
        if (TextUtils.equals(payHttpsFlag, "1")) {
            return payHttpsHosts;
        } else {
            return payHttpHosts;
        }
    }

    /**
     * Returns the live login list chosen by loginHttpsFlag.
     */
    public LinkedList<String> getLoginHosts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12734, new Class[0], LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        // https登录
        if (TextUtils.equals(loginHttpsFlag, "1")) {
            return loginHttpsHosts;
        } else {
            return loginHttpHosts;
        }
    }

    /**
     * Returns the live registration list chosen by regHttpsFlag.
     */
    public LinkedList<String> getRegHosts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12736, new Class[0], LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        // https注册
        if (TextUtils.equals(regHttpsFlag, "1")) {
            return regHttpsHosts;
        } else {
            return regHttpHosts;
        }
    }

    /**
     * Builds a new list with the https hosts first and the http hosts after them. A host present
     * in both lists appears twice.
     */
    public LinkedList<String> getAllHttpHosts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12737, new Class[0], LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        LinkedList<String> result = new LinkedList<>();
        if (httpsHosts != null && httpsHosts.size() > 0) {
            result.addAll(httpsHosts);
        }
        if (httpHosts != null && httpHosts.size() > 0) {
            result.addAll(httpHosts);
        }
        return result;
    }

    /**
     * The live list for the /api/client/ endpoints (country list, role, zone, notices), the same
     * general list that the /api/client/activate request uses through getHttpHosts.
     */
    public LinkedList<String> getClientUrls() {
        return getHttpHosts();
    }

    /**
     * The live list for token renewal, an /api/external/ endpoint like the token login it comes
     * before, so it is the login list of getLoginHosts.
     */
    public LinkedList<String> getRenewalUrls() {
        return getLoginHosts();
    }

    /**
     * The live list for resuming purchases, the pay list of getPayHosts that places and queries
     * the orders.
     */
    public LinkedList<String> getPurchaseUrls() {
        return getPayHosts();
    }

    /**
     * The API hosts as a live list, built from the static apiHostList like the other lists are
     * built from their defaults, so moveHostToTail and reorderHostList can reorder it.
     */
    public LinkedList<String> apiHosts = new LinkedList<>(apiHostList);

    /**
     * Returns the live apiHosts list. After useSingleHost it holds only the host given there.
     */
    public LinkedList<String> getApiUrls() {
        return apiHosts;
    }


    /**
     * Turns one pay host into full URLs. If the host belongs to an idc group, every host of that
     * group comes back in group order; otherwise only the host itself does. An empty host gives an
     * empty list.
     */
    public LinkedList<String> resolveHostUrls(String host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host}, this, changeQuickRedirect, false, 12738, new Class[]{String.class}, LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        synchronized (lock) {
            LinkedList<String> hostList = new LinkedList<>();
            if (TextUtils.isEmpty(host)) {
                return hostList;
            }
            // The groups are checked in a fixed order (general, then Sh, then Gz), so a host
            // listed in several groups resolves to the first one that holds it. The chosen group
            // is only read here, never changed.
            if (idcPayHosts.contains(host)) {
                hostList = idcPayHosts;
            } else if (idcPayShHosts.contains(host)) {
                hostList = idcPayShHosts;
            } else if (idcPayGzHosts.contains(host)) {
                hostList = idcPayGzHosts;
            } else {
                hostList.add(host);
            }

            LinkedList<String> urlList = new LinkedList<>();
            String http = TextUtils.equals(payHttpsFlag, "1") ? "https://" : "http://";
            for (String h : hostList) {
                String url = http + h;
                urlList.add(url);
            }
            return urlList;
        }
    }

    /**
     * Applies the free-flow config. A null model, or a model whose data is null, changes nothing.
     */
    public void applyFreeFlowConfig(ConfigFreeResModel configResModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configResModel}, this, changeQuickRedirect, false, 12716, new Class[]{ConfigFreeResModel.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (configResModel != null) {
            if (configResModel.data != null) {
                // The payload sits in data and must be a ConfigFreeResModel, or this cast throws
                // ClassCastException. Its flag is assigned as is, so a null flag selects the http
                // list.
                ConfigFreeResModel freeFlowConfig = (ConfigFreeResModel) configResModel.data;
                freeFlowHttpsFlag = freeFlowConfig.free_flow_android_https;

                mergeFreeFlowHosts(freeFlowConfig.free_flow_http_list, freeFlowConfig.free_flow_https_list);
            }
        }
    }

    /**
     * Same merge as mergeHttpHosts, into the free-flow lists. A null argument skips its list.
     */
    public final void mergeFreeFlowHosts(String httpHostsList, String httpsHostsList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{httpHostsList, httpsHostsList}, this, changeQuickRedirect, false, 12722, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (httpHostsList != null) {
            String[] hosts = httpHostsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, freeFlowHttpHosts);
                }
            }
        }

        if (httpsHostsList != null) {
            String[] hosts = httpsHostsList.split(",");
            if (hosts != null && hosts.length > 0) {
                LinkedList<String> hostsList = toNonEmptyList(hosts);
                if (hostsList != null && hostsList.size() > 0) {
                    promoteHosts(hostsList, freeFlowHttpsHosts);
                }
            }
        }
    }

    /**
     * Returns the live free-flow list chosen by freeFlowHttpsFlag.
     */
    public LinkedList<String> getFreeFlowHosts() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12732, new Class[0], LinkedList.class);
        if (proxyResult.isSupported) {
            return (LinkedList) proxyResult.result;
        }
        if (TextUtils.equals(freeFlowHttpsFlag, "1")) { // https
            return freeFlowHttpsHosts;
        } else {
            return freeFlowHttpHosts; // http
        }
    }

    /**
     * Matches "ON" in any letter case; null or any other value means off. isPrivacyTipsOn and
     * isUpdateTipsOn follow the same rule.
     */
    public boolean isAgreementSwitchOn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12749, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return "ON".equalsIgnoreCase(agreementSwitch);
    }


    /**
     * 是否为合作游戏模式（合作模式为1或2）
     */
    public boolean isCooperationGameMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12750, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return TextUtils.equals("1", cooperationMode) || TextUtils.equals("2", cooperationMode);
    }

    /**
     * 比较用户已接受的合作游戏协议版本与当前协议版本
     */
    public boolean isCooperationAgreementOutdated(String username) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{username}, this, changeQuickRedirect, false, 12746, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // With no user there is nothing to compare, so the terms count as not outdated.
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        try {
            String preAgreementVersion = CommonTools.getCooperationGameAgreementAcceptedVersion(username);
            // A true result from CommonTools.compareVersion, given the accepted version and the
            // current one, means the user must accept again. Any exception counts as not outdated.
            if (CommonTools.compareVersion(preAgreementVersion, agreementVersion)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 是否已接受cp协议
     */
    public boolean isCooperationAgreementSatisfied(String username) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{username}, this, changeQuickRedirect, false, 12743, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The defaults here are the opposite of the check above: with no user the cp terms count
        // as satisfied.
        if (TextUtils.isEmpty(username)) {
            return true;
        }
        try {
            String preAgreementVersion = CommonTools.getCooperationGameAgreementAcceptedVersion(username);
            // Any stored version counts as acceptance, whatever its value. Whether it is current
            // is left to isCooperationAgreementOutdated.
            if (!TextUtils.isEmpty(preAgreementVersion)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Records the current agreementVersion for userName, which is null if applyAgreementConfig has
     * not run. An empty name stores nothing.
     */
    public void saveCooperationAgreement(String userName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userName}, this, changeQuickRedirect, false, 12740, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        CommonTools.putCooperationGameAgreementUidWithVersion(userName, agreementVersion);
    }

    /**
     * 比较本地已接受的初始化协议版本与当前协议版本
     */
    public boolean isInitialAgreementNeedUpdate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12745, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Compares the device-wide accepted version with agreementVersion. An exception counts as
        // no update needed.
        try {
            String preAgreementVersion = CommonTools.getInitialAgreementAcceptedVersion();
            if (CommonTools.compareVersion(preAgreementVersion, agreementVersion)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 保存当前初始化协议版本
     */
    public void saveInitialAgreementVersion() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12739, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // Stores agreementVersion as the accepted initial version, so isInitialAgreementNeedUpdate
        // then compares it with itself.
        CommonTools.putInitialAgreementVersion(agreementVersion);
    }

    /**
     * 比较用户已接受的wiki游戏协议版本与最新版本
     */
    public boolean isWikiAgreementOutdated(String username) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{username}, this, changeQuickRedirect, false, 12747, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // An empty user counts as not outdated. The check compares the user's stored version with
        // gjoaLatestVersion, not with agreementVersion.
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        try {
            String preAgreementVersion = CommonTools.getWikiGameUserAgreementAcceptedVersion(username);
            return CommonTools.compareVersion(preAgreementVersion, gjoaLatestVersion);
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Passes domain as the key to the same lookup that isWikiAgreementOutdated uses with a
     * username. Any non-empty stored version counts as accepted.
     */
    public boolean hasWikiAgreementAccepted(String domain) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{domain}, this, changeQuickRedirect, false, 12742, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        try {
            String previousAgreementVersion = CommonTools.getWikiGameUserAgreementAcceptedVersion(domain);
            if (!TextUtils.isEmpty(previousAgreementVersion)) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Records gjoaLatestVersion for username. An empty name stores nothing.
     */
    public void saveWikiAgreement(String username) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{username}, this, changeQuickRedirect, false, 12741, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (TextUtils.isEmpty(username)) {
            return;
        }
        CommonTools.putWikiGameAgreementUidWithVersion(username, gjoaLatestVersion);
    }

    /**
     * Matches appName exactly against each comma-separated entry. For example, scope "x,y" with
     * "y" gives true, while " y" does not match. A null scope throws inside the try and gives
     * false.
     */
    public boolean isDeviceFingerprintInScope(String appName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{appName}, this, changeQuickRedirect, false, 12758, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        try {
            String[] apps = deviceFingerprintScope.split(",");
            for (String app : apps) {
                if (TextUtils.equals(app, appName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * True only for the exact text "1".
     */
    public boolean isAgreementStatusOn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12759, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return TextUtils.equals("1", agreementStatus);
    }

    /**
     * A single-game mode is "0" or one of "3" through "6". Any other value, null included, gives
     * false.
     */
    public boolean isSingleGameMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12748, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return "0".equals(cooperationMode)
                || "3".equals(cooperationMode)
                || "4".equals(cooperationMode)
                || "5".equals(cooperationMode)
                || "6".equals(cooperationMode);
    }

    /**
     * 必须要登录前实名制认证确认
     */
    public boolean isLoginRealnameRequired() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12757, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return TextUtils.equals("1", loginRealnameSwitch);
    }

    /**
     * 必须要支付前实名制认证确认
     */
    public boolean isRealnameRequired() {
        return TextUtils.equals("1", realnameSwitch);
    }

    /**
     * 是否需要添加水印
     */
    public boolean isWaterMarkEnabled() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12755, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return TextUtils.equals("1", waterMark);
    }

    public boolean isPrivacyTipsOn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12754, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return "ON".equalsIgnoreCase(privacyTipsSwitch);
    }

    public boolean isUpdateTipsOn() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12753, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return "ON".equalsIgnoreCase(updateTipsSwitch);
    }

    public String getCpUserTermsLink() {
        return cpUserTermsLink;
    }

    public String getCpPrivacyLink() {
        return cpPrivacyLink;
    }


    public String getAgreementLink() {
        return agreementLink;
    }

    public String getUpdateTipsLink() {
        return updateTipsLink;
    }

    /**
     * Returns the ad_dy_report_switch value held in privacyTipsSwitchValue.
     */
    public String getAdDyReportSwitch() {
        return privacyTipsSwitchValue;
    }

    public String getAuthContent() {
        return authContent;
    }


    public String getRiskVerifyUrl() {
        return riskVerifyUrl;
    }

    public String getRiskVerifyPayUrl() {
        return riskVerifyPayUrl;
    }

    public String getGeetestUrl() {
        return geetestUrl;
    }

    public String getCaptchaImgUrl() {
        return captchaImgUrl;
    }

    public String getLimitLoginOption() {
        return limitLoginOption;
    }

    public String getCrule() {
        return crule;
    }

    public String getCruleVersion() {
        return cruleVersion;
    }

    public ConfigResThirdpartyModel getDouyinLogin() {
        return douyinLogin;
    }

    public ConfigResModel.QuickConfigInfo getQuickConfig() {
        return quickConfig;
    }

    /**
     * Milliseconds that hot-patch init may take before the start goes on. No config answer carries
     * it, so it stays 0 unless set, and 0 or less makes CobblerInitTask use its own default.
     */
    public int cobblerInitTimeout = 0;

    public int getCobblerInitTimeout() {
        return cobblerInitTimeout;
    }

    /**
     * A cooperation game (mode 1 or 2) has its own cp terms, which stand in for the game center
     * agreement, so that agreement is left out of the login terms.
     */
    public boolean isGameCenterAgreementHidden() {
        return isCooperationGameMode();
    }

    /**
     * Estimates the server's current time from the local clock and the stored offset. With an
     * offset of 0, which is the state before any timestamp has been parsed, it returns the local
     * time.
     */
    public long getServerTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12760, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        long localTime = System.currentTimeMillis();
        return localTime - this.serverTimeOffset;
    }

    /**
     * Only DOUYIN and WECHAT can be available. Outside ad-channel games the parsed login model
     * must exist; in ad-channel games the matching client id from CommonTools.getMetaDataValue
     * must be non-empty. Every other type gives false.
     */
    public boolean isLoginTypeAvailable(String loginType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{loginType}, this, changeQuickRedirect, false, 12764, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (TextUtils.equals("DOUYIN", loginType)) {
            if (!CommonTools.isADChannelGame()) {
                // This reads the singleton through getInstance, not this, so the answer matches
                // this object's fields only when this is the instance that getInstance holds.
                return getInstance().getDouyinLogin() != null;
            } else {
                return !TextUtils.isEmpty(CommonTools.getMetaDataValue("dy_client_id"));
            }
        } else if (TextUtils.equals("WECHAT", loginType)) {
            if (!CommonTools.isADChannelGame()) {
                return getInstance().getWechatLogin() != null;
            } else {
                return !TextUtils.isEmpty(CommonTools.getMetaDataValue("wx_client_id"));
            }
        } else {
            return false;
        }
    }

    /**
     * config must not be null, which applyResConfig ensures. The method sets douyinLogin and
     * wechatLogin from the config, then drops the DOUYIN and WECHAT login options that are not
     * available.
     */
    public void parseThirdpartyLogins(ConfigResModel config) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 12763, new Class[]{ConfigResModel.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // third_login_param is a JSON object keyed by login type. If it is malformed, the
        // constructor throws before either field is assigned, so both keep their previous values.
        // Once it parses, a missing key only nulls that one field.
        if (!TextUtils.isEmpty(config.third_login_param)) {
            try {
                JSONObject obj = new JSONObject(config.third_login_param);
                douyinLogin = parseThirdpartyModel(obj, "DOUYIN");
                wechatLogin = parseThirdpartyModel(obj, "WECHAT");
            } catch (Throwable ignored) {
            }
        } else {
            douyinLogin = null;
            wechatLogin = null;
        }
        // config_wechat_login is used only when third_login_param gave no WECHAT entry. If Gson
        // rejects it, wechatLogin stays null.
        if (wechatLogin == null) {
            if (!TextUtils.isEmpty(config.config_wechat_login)) {
                try {
                    wechatLogin = new Gson().fromJson(config.config_wechat_login, ConfigResThirdpartyModel.class);
                } catch (Throwable ignored) {
                }
            } else {
                wechatLogin = null;
            }
        }
        // Uses the iterator's remove, because removing through the list while iterating would
        // throw ConcurrentModificationException.
        if (loginOptions != null && !loginOptions.isEmpty()) {
            Iterator<ConfigLoginOptionResModel> optionIterator = loginOptions.iterator();
            while (optionIterator.hasNext()) {
                ConfigLoginOptionResModel option = optionIterator.next();
                if (TextUtils.equals("DOUYIN", option.loginType) || TextUtils.equals("WECHAT", option.loginType)) {
                    //如果登录配置中有这个登录方式，但该第三方登录不可用，则删除这个登录配置
                    if (!isLoginTypeAvailable(option.loginType)) {
                        optionIterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Moves host to the end of hostList by building the wanted order on a copy and applying it
     * through reorderHostList. For example, [a, b, c] with a becomes [b, c, a]. A host that is not
     * in the list makes the copy one longer, and reorderHostList rejects it, so nothing changes.
     */
    public void moveHostToTail(LinkedList<String> hostList, String host) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostList, host}, this, changeQuickRedirect, false, 12761, new Class[]{LinkedList.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        synchronized (lock) {
            LinkedList<String> targetList = new LinkedList<>(hostList);
            targetList.remove(host);
            targetList.add(host);
            reorderHostList(hostList, targetList);
        }
    }

    /**
     * Rearranges source in place to follow desired. Every desired entry must already be in source,
     * or nothing changes; a null or empty desired, or a null source, also changes nothing.
     */
    public void reorderHostList(LinkedList<String> source, LinkedList<String> desired) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source, desired}, this, changeQuickRedirect, false, 12762, new Class[]{LinkedList.class, LinkedList.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        if (desired == null || desired.size() == 0) {
            return;
        }
        if (source == null) {
            return;
        }
        //验证顺序里面的元素source是都包含
        for (String host : desired) {
            // contains is checked one element at a time, so a host that appears twice in desired
            // but once in source still passes this check.
            if (!source.contains(host)) {
                return;
            }
        }
        int originSize = source.size();
        int targetSize = desired.size();
        // When the sizes match, desired becomes the complete new order.
        if (targetSize == originSize) {    //顺序数组中的元素顺序是新的顺序
            source.clear();
            source.addAll(desired);
        } else if (targetSize == 1) {      //只需要调整一个，期望把指定的元素放在链表头部
            // For example, with source [a, b, c] and desired [c], index is 2. Adding c at the head
            // gives [c, a, b, c], and removing index 3 leaves [c, a, b].
            String host = desired.get(0);
            int index = source.indexOf(host);
            source.add(0, host);
            source.remove(index + 1);
        } else {
            // Each position holding a desired host is refilled with the next desired host, in
            // order, and other positions stay where they are. For example, with source [a, b, c,
            // d] and desired [c, a], position 0 becomes c and position 2 becomes a, which gives
            // [c, b, a, d].
            int desiredIndex = 0;
            for (int i = 0; i < originSize; i++) {
                String host = source.get(i);
                if (desired.contains(host)) {
                    if (desiredIndex < targetSize) {
                        source.add(i, desired.get(desiredIndex));
                        source.remove(i + 1);
                        desiredIndex++;
                    }
                }
            }
        }
    }

    /**
     * Puts host, one address such as "http://127.0.0.1:8790", in place of the contents of every
     * host list, the static ones included, so a request goes to it whichever list and scheme flag
     * its model uses. The idc pay groups are emptied, so resolveHostUrls falls back to the host
     * it is given. Hosts that applyResConfig merges in later still go in front.
     */
    public void useSingleHost(String host) {
        // An empty host changes nothing, so the lists are never left holding an empty entry.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        synchronized (lock) {
            // The static lists are included, so every instance and every reader of those lists
            // sees the single host.
            List<List<String>> hostLists = new ArrayList<>();
            Collections.addAll(hostLists, httpHosts, httpsHosts, loginHttpHosts, loginHttpsHosts,
                    payHttpHosts, payHttpsHosts, regHttpHosts, regHttpsHosts, freeFlowHttpHosts,
                    freeFlowHttpsHosts, gameInfocHosts, apiHosts, apiHostList, sdkAppHostList,
                    fallbackSdkAppHostList, gpApiHostList, appleSignInHostList);
            for (List<String> hostList : hostLists) {
                hostList.clear();
                hostList.add(host);
            }
            // The array is final but its slots are not, so each entry is overwritten in place and
            // the length stays the same.
            for (int i = 0; i < cloudStorageHosts.length; i++) {
                cloudStorageHosts[i] = host;
            }
            // Empty groups make resolveHostUrls return just the host it is given, with the scheme
            // from payHttpsFlag.
            idcPayHosts.clear();
            idcPayShHosts.clear();
            idcPayGzHosts.clear();
        }
    }
}
