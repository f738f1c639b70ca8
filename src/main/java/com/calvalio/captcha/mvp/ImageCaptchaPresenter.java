/*
 * Loads a captcha image for an ImageCaptchaView and reports it through onImageLoaded. When the
 * model reports failure it passes null, so the view must read null as an error. Replies that
 * arrive after the view detaches are dropped.
 */
package com.calvalio.captcha.mvp;

import android.graphics.Bitmap;

import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ModelCallback;

import java.util.Map;

public class ImageCaptchaPresenter extends BasePresenter<ImageCaptchaView> {

    public ImageCaptchaModel imageCaptchaModel;

    public ImageCaptchaPresenter() {
        imageCaptchaModel = new ImageCaptchaModel();
        imageCaptchaModel.setServiceName(serviceName);
        imageCaptchaModel.setPageName(pageName);

    }

    public void loadImageCaptcha(Map<String, Object> map) {
        if (isNotViewAttached()) {
            return;
        }
        // Writes into the caller's map and replaces any existing version, so the map must be
        // mutable.
        map.put("version", "3");
        imageCaptchaModel.execute(map, new ModelCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result) {

                if (isViewAttached()) {
                    getView().onImageLoaded(result);
                }
            }

            @Override
            public void onFailure(String e, int errorCode) {
                if (isViewAttached()) {
                    getView().onImageLoaded(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
