package com.calvalio.captcha.mvp;

import com.calvalio.base.mvp.BaseView;
import com.calvalio.captcha.model.CaptchaResModel;

/**
 * The captcha screen, as its presenter reports the captcha the server started.
 */
public interface CaptchaView extends BaseView {
    /** The server started a captcha of captcha_type with its parameters. */
    void showCaptcha(CaptchaResModel captchaResModel);

    /** No captcha could be started; custom_message says why. */
    void showCaptchaError(CaptchaResModel captchaResModel);
}
