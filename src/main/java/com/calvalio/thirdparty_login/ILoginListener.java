/*
 * Receives either a Douyin auth code or a tagged failure message.
 */
package com.calvalio.thirdparty_login;

/**
 * 获取到authCode 之后的回调
 */
public interface ILoginListener {
    public void onLoginSuccess(String authCode);

    public void onFailure(String media, String err);
}
