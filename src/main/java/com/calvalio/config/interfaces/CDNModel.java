/*
 * Fetches a JSON document with a GET to a fixed .json path on the base URL that getUrls supplies,
 * and reports it to a ModelCallback<String>. Only text that passes CommonTools.checkIsJSONObject
 * reaches onSuccess; any other body becomes a failure. Every success or error path ends with
 * onComplete. Each method first offers its arguments to PatchProxy.proxy and returns early when
 * the result isSupported.
 */
package com.calvalio.config.interfaces;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.pub.GSCPubCommon;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * CDN请求
 */
public class CDNModel extends Base2Model {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 14903, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The anonymous StringCallback captures the caller's callback, which is why that parameter
        // is final.
        executeGet(params, "/gamesdk/sdkHotConfig_v2.json", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String content) {
                if (PatchProxy.proxy(new Object[]{request, content}, this, changeQuickRedirect, false, 14905, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Non-JSON text fails with code -10001 and an error built from two empty strings
                // and "-10001".
                if (!CommonTools.checkIsJSONObject(content)) {
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(content);
                }
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, Object content) {
                if (PatchProxy.proxy(new Object[]{request, content}, this, changeQuickRedirect, false, 14907, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess(request, (String) content);
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 14906, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The exception's own error code goes along with the error object built from it.
                callback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }

    @Override
    public List<String> getUrls() {
        // Offers a single fixed base URL, built fresh on each call.
        // When the gsc.host setting is given, that address takes its place.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14904, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<String> urls = new ArrayList<>();
        urls.add(System.getProperty(GSCPubCommon.PROPERTY_HOST, "https://static.example"));
        return urls;
    }
}
