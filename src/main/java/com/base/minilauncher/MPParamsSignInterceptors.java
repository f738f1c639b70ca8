package com.base.minilauncher;

import android.text.TextUtils;

import com.calvalio.base.model.UpDataModel;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters to every request of the "mini_program" client: app_id, game_id,
 * the mini program id (mp_app_id) and a timestamp (ts); to the query of a GET, to the form body
 * of a form POST. Requests go unsigned: the code holds no signing key for this client.
 */
public class MPParamsSignInterceptors implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> common = commonParams();
        if ("GET".equals(request.method())) {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> entry : common.entrySet()) {
                if (request.url().queryParameter(entry.getKey()) == null) {
                    url.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            request = request.newBuilder().url(url.build()).build();
        } else if (request.body() instanceof FormBody) {
            FormBody old = (FormBody) request.body();
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < old.size(); i++) {
                body.add(old.name(i), old.value(i));
                common.remove(old.name(i));
            }
            for (Map.Entry<String, String> entry : common.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().method(request.method(), body.build()).build();
        }
        return chain.proceed(request);
    }

    private Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        put(params, "app_id", UpDataModel.getApp_id());
        put(params, "game_id", UpDataModel.getGame_id());
        MPConfigDelegate delegate = MPLauncher.getInstance().getDelegate();
        if (delegate != null) {
            put(params, "mp_app_id", delegate.getMiniProgramAppId());
        }
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
