/*
 * Downloads a captcha image as a Bitmap from the single captcha image URL in GSCBaseConfig and
 * forwards it to a ModelCallback. Unlike the text models, there is no reply check, host demotion
 * or line switching. Success and failure each end with onComplete.
 */
package com.calvalio.captcha.mvp;

import android.graphics.Bitmap;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.http.lib.callback.BitmapCallback;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ImageCaptchaModel extends Base2Model {

    public void execute(Map<String, Object> stringObjectMap, final ModelCallback<Bitmap> callback) {
        this.execute(stringObjectMap, new BitmapCallback() {
            @Override
            public void onSuccess(Request request, Bitmap result) {
                callback.onSuccess(result);
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }

    @Override
    public List<String> getUrls() {
        // A new one-item list is built on every call, so nothing outside can change this model's
        // URL set.
        ArrayList<String> list = new ArrayList<>();
        list.add(GSCBaseConfig.getInstance().getCaptchaImgUrl());
        return list;
    }
}
