package com.calvalio.base;

import com.http.lib.exception.HttpException;

/**
 * Builds the text shown to the user when a request fails.
 */
public class ErrorFactory {

    /**
     * The text for an answer the server refused: its server_message, the text it meant for the
     * user, when it has one; otherwise its message; otherwise a general text with the code, as
     * for a body that was no answer at all (-10001).
     */
    public static String create(String serverMessage, String message, String code) {
        if (!isEmpty(serverMessage)) {
            return serverMessage;
        }
        if (!isEmpty(message)) {
            return message;
        }
        return withCode("网络异常，请稍后重试", code);
    }

    /**
     * The text for a request that got no answer: no host could be reached, a host answered with an
     * HTTP error status, or its body could not be read. The code is shown with it.
     */
    public static String fromException(HttpException e) {
        if (e == null) {
            return "网络异常，请稍后重试";
        }
        String code = String.valueOf(e.getErrorCode());
        switch (e.getErrorCode()) {
            case HttpException.CODE_NETWORK:
                return withCode("网络连接失败，请检查网络后重试", code);
            case HttpException.CODE_CONVERT:
                return withCode("数据异常，请稍后重试", code);
            default:
                return withCode("服务器繁忙，请稍后重试", code);
        }
    }

    private static String withCode(String text, String code) {
        return isEmpty(code) ? text : text + "(" + code + ")";
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
