package com.base.socializelib.config;

/**
 * The platforms an image can be shared to.
 */
public enum SharePlatform {
    /** WeChat, to a chat. */
    WEIXIN,
    /** WeChat Moments. */
    WEIXIN_CIRCL,
    QQ,
    QQ_ZONE,
    /** Weibo. */
    SINA,
    /** A bilibili dynamic. */
    DYNAMIC
}
