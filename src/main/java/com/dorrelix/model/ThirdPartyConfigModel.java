/*
 * Requests a list of third-party entries for an oid from "/api/config/jump" and delivers the
 * parsed entries to a ModelCallback. execute builds the form fields, posts them through
 * CommonInterface to the single host HOST_DEVICE_INFO, then parses the reply in two passes: first
 * into BaseRespModel, then its data array into ThirdPartyConfig objects. Unlike the Base2Model
 * classes, this one never calls onComplete.
 */
package com.dorrelix.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.model.BaseRespModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

public class ThirdPartyConfigModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(String oid,
                        ModelCallback<List<ThirdPartyConfig>> callback) throws UnsupportedEncodingException {
        if (PatchProxy.proxy(new Object[]{oid, callback}, this, changeQuickRedirect, false, 18456, new Class[]{String.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("oid", oid);
        // URLEncoder turns each slash into %2F, so the field carries the encoded path while the
        // plain path is passed as the request path below; the UTF-8 name is why execute declares
        // UnsupportedEncodingException.
        fields.put("req_method", URLEncoder.encode("/api/config/jump", "UTF-8"));
        // A new random UUID is made on every call, so two requests never share a request_id.
        fields.put("request_id", UUID.randomUUID().toString());
        CommonInterface.requestPost(fields, Arrays.asList(CommonInterface.HOST_DEVICE_INFO), "/api/config/jump", new StringCallback() {
            public void onSuccess(Request request, String data) {
                if (PatchProxy.proxy(new Object[]{request, data}, this, changeQuickRedirect, false, 18457, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failures carry an empty message and -1 whether the body is not a JSON object or
                // lacks an array data field.
                if (!CommonTools.checkIsJSONObject(data)) {
                    callback.onFailure("", -1);
                    return;
                }
                BaseRespModel resp = new Gson().fromJson(data, BaseRespModel.class);
                if (resp != null && resp.data != null && resp.data.isJsonArray()) {
                    // The TypeToken subclass keeps the generic List<ThirdPartyConfig> type at
                    // runtime, which List.class alone would lose.
                    List<ThirdPartyConfig> configList =
                            new Gson().fromJson(resp.data,
                                    new TypeToken<List<ThirdPartyConfig>>() {
                                    }.getType());
                    callback.onSuccess(configList);
                } else {
                    callback.onFailure("", -1);
                }
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 18458, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The default StringCallback error handling runs first, then the caller gets the
                // exception's message and error code.
                super.onError(request, e);
                callback.onFailure(e.getMessage(), e.getErrorCode());
            }
        });
    }
}
