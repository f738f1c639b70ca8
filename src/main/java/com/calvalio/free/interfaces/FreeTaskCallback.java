/*
 * Turns the FreeModel response into the string handed to the caller's InCallback, always through
 * onSuccess and never through onFailure. A usable answer is forwarded as received. Anything else
 * is replaced by a fallback FreeResModel with flag "1" and target_url set to the task's original,
 * unencoded game URL. Each outcome is logged through UserInfoUtils.logData.
 */
package com.calvalio.free.interfaces;

import android.text.TextUtils;

import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.free.model.FreeResModel;

import com.google.gson.Gson;

public class FreeTaskCallback implements ModelCallback<String> {
    public final FreeTask task;

    public FreeTaskCallback(final FreeTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String s) {
        try {
            FreeResModel freeResModel = new Gson().fromJson(s, FreeResModel.class);
            // A usable answer has code "0" and a non-empty flag and target_url. A null parse
            // result throws here and falls into the catch, which logs the exception message
            // instead of a server code.
            if (TextUtils.equals("0", freeResModel.mCode) && !TextUtils.isEmpty(freeResModel.flag) && !TextUtils.isEmpty(freeResModel.target_url)) {
                UserInfoUtils.logData("free", "free", "1", null, freeResModel.mCode, freeResModel.message);
                task.callback.onSuccess(s);
            } else {
                UserInfoUtils.logData("free", "free", "0", null, freeResModel.mCode, freeResModel.message);
                FreeResModel fallbackModel = new FreeResModel();
                fallbackModel.flag = "1";
                fallbackModel.target_url = task.url;
                task.callback.onSuccess(new Gson().toJson(fallbackModel));
            }
        } catch (Throwable e) {
            UserInfoUtils.logData("free", "free", "0", null, "", "" + e.getMessage());
            FreeResModel fallbackModel = new FreeResModel();
            fallbackModel.flag = "1";
            fallbackModel.target_url = task.url;
            task.callback.onSuccess(new Gson().toJson(fallbackModel));
        }
    }

    @Override
    public void onFailure(String s, int i) {
        // Network and format failures, including code -10001, log the numeric code as a string and
        // still fall back to the original URL.
        UserInfoUtils.logData("free", "free", "0", null, "" + i, s);
        FreeResModel fallbackModel = new FreeResModel();
        fallbackModel.flag = "1";
        fallbackModel.target_url = task.url;
        task.callback.onSuccess(new Gson().toJson(fallbackModel));
    }

    @Override
    public void onComplete() {
    }
}
