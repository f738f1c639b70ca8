package com.calvalio.captcha.mvp;

import android.graphics.Bitmap;

import com.calvalio.base.mvp.BaseView;

/**
 * The image captcha screen.
 */
public interface ImageCaptchaView extends BaseView {
    /** The captcha picture, or null when it could not be loaded. */
    void onImageLoaded(Bitmap bitmap);
}
