/*
 * Sends an event report to /api/sdk/web/view/event on the hosts given by getUrls, and turns the
 * raw string reply into a ModelCallback outcome. execute passes params and the path to the
 * inherited Base2Model.execute with a StringCallback. A transport error becomes onFailure built
 * from the HttpException with the exception's own code. A reply that is not a JSON object becomes
 * onFailure with code -10001. Any JSON object reply is handed to onSuccess unchanged. On each of
 * these paths onComplete is called after the success or failure call.
 */
package com.calvalio.premuim;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 更新sdk event
 * <p>
 * api/sdk/web/view/event
 * <p>
 * event_type string 事件类型
 * access_key string
 * container_load_url string sdk加载的地址
 */
public class PremiumEventUpdateModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        // Returns the shared static host list from GSCBaseConfig itself, not a list built here, so
        // whatever that list holds at call time decides where the request goes.
        return GSCBaseConfig.gpApiHostList;
    }

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        // When PatchProxy reports the call as supported, the method returns before any request is
        // made, so the given callback receives nothing at all.
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 16049,
                new Class[]{Map.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        execute(params, "/api/sdk/web/view/event", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 16051,
                        new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String rsp) {
                if (PatchProxy.proxy(new Object[]{request, rsp}, this, changeQuickRedirect, false, 16050,
                        new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                if (!CommonTools.checkIsJSONObject(rsp)) {
                    callback.onFailure(
                            ErrorFactory.create("", "", String.valueOf(-10001)),
                            -10001);
                } else {
                    callback.onSuccess(rsp);
                }
                callback.onComplete();

            }
        });
    }
}
