/*
 * Holds shared login result codes (200 success, 201 user cancel, 202 invalid parameters or other
 * errors) and event-name strings for tracking WeChat SDK steps such as init, sending the request
 * and receiving the response.
 */
package com.calvalio.thirdparty_login.constant;

/**
 * Constants only. The "send_req" value matches the literal that WxLoginHandler passes to the
 * tracker.
 */
public class ConstantCode {
    /**
     * 成功
     */
    public final static int ST_CODE_SUCCESSED = 200;
    /**
     * 用户取消：错误码
     */
    public final static int ST_CODE_ERROR_CANCEL = 201;
    /**
     * 非法参数或其他错误：错误码
     */
    public final static int ST_CODE_ERROR = 202;

    /**
     * 微信：注册接收器
     */
    public final static String EVENT_API_REG_RECEIVER = "register_receiver";
    /**
     * 微信：初始化SDK
     */
    public final static String EVENT_API_OPENSDK_INIT = "opensdk_init";
    /**
     * 微信：发起请求
     */
    public final static String EVENT_API_SENDREQ = "send_req";
    /**
     * 微信：on_resp
     */
    public final static String EVENT_API_ON_RESP = "on_resp";
    /**
     * 微信：on_receive
     */
    public final static String EVENT_API_ON_RECEIVE = "on_receive";
    /**
     * 微信：相关回调
     */
    public final static String EVENT_API_RESULT = "result";
    /**
     * 微信：获取openid
     */
    public final static String EVENT_API_GET_OPENID = "get_openid";
    /**
     * 是否已安装
     */
    public final static String EVENT_API_INSTALLED = "installed";
}
