package com.calvalio.base.interfaces;

import com.calvalio.base.model.UserInfoModel;

/**
 * Receives the outcome of signing in again with a stored user: the refreshed user, or the failure
 * with needFailover, which is false when the server refused the login and true for an unreadable
 * reply and most transport failures, where the caller may fall back (to the cached user, say);
 * then completion.
 */
public interface InAutoLoginCallback {
    void onSuccess(UserInfoModel userInfo);

    void onFailed(UserInfoModel userInfo, boolean needFailover);

    void onComplete();
}
