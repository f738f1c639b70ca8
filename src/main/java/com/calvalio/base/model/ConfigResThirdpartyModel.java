package com.calvalio.base.model;

/**
 * The settings of one outside sign-in (WeChat, Douyin): the app id registered with it.
 */
public class ConfigResThirdpartyModel {
    public String app_id;
}
