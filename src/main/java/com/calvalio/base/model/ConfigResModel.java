package com.calvalio.base.model;

/**
 * The SDK config reply: switches, links and host lists that GSCBaseConfig applies. Lists and
 * nested settings (login_option, config_quick_login, third_login_param, config_wechat_login) come
 * as JSON text and are parsed where they are applied.
 */
public class ConfigResModel extends BaseResModel {
    public String config_waterMark;
    public String config_dns;
    public String config_realname;
    public String config_login_realname;
    public String agreement_status;
    public String game_name;
    public String cp_name;
    public String config_tourist_register;
    public String config_namepwd_register;
    public String config_https;
    public String config_login_android_https;
    public String config_pay_android_https;
    public String config_reg_android_https;
    public String account_phone_mail_bind;
    public String account_security;
    public String config_risk_verify_url;
    public String config_risk_verify_url_pay;
    public String config_geetest_url;
    public String config_img_url;
    public String http_list;
    public String http_lists;
    public String config_login_http;
    public String config_login_https;
    public String config_gameinfoc;
    public String config_pay_http;
    public String config_pay_https;
    public String config_reg_http_list;
    public String config_reg_https_list;
    public String device_fingerprint_scope;
    public String auth_content;
    public String config_apple_login_switch;
    public String gjoa_lasted_version;
    public String idc_pay_host;
    public String idc_pay_host_sh;
    public String idc_pay_host_gz;
    public String login_option;
    public String ad_dy_report_switch;
    public String limit_login_option;
    public String crule;
    public String crule_ver;
    public String config_quick_login;
    public String third_login_param;
    public String config_wechat_login;

    /**
     * The carrier one-key login settings: the switch ("true" turns it on), each carrier's app
     * credentials and the daily show limit.
     */
    public static class QuickConfigInfo {
        public String quick_login_switch;
        public String mobile_appid;
        public String mobile_appkey;
        public String telecom_appid;
        public String telecom_appsecret;
        public String unicom_apikey;
        public String quick_login_limit;
    }
}
