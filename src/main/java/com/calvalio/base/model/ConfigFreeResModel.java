package com.calvalio.base.model;

/**
 * The free-flow config reply. Its data holds the settings: whether to use https and the http and
 * https host lists.
 */
public class ConfigFreeResModel extends BaseResModel {
    public ConfigFreeResModel data;
    public String free_flow_android_https;
    public String free_flow_http_list;
    public String free_flow_https_list;
}
