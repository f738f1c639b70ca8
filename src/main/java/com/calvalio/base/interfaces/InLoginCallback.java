package com.calvalio.base.interfaces;

import com.calvalio.base.model.UserInfoModel;

/**
 * Receives the outcome of a sign-in: the signed-in user, or a model whose code and
 * custom_message say why it failed; then completion.
 */
public interface InLoginCallback {
    void onSuccess(UserInfoModel userInfo);

    void onFailed(UserInfoModel userInfo);

    void onComplete();
}
