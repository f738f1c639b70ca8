/*
 * Implements IPremiumService by building request maps for the two premium calls, running them
 * through PremiumQueryModel or PremiumEventUpdateModel, and turning the string result into a
 * Bundle for the caller. Each public method fills params with access_key from UpDataModel, a
 * req_method equal to the path the model requests, and a fresh random request_id. It then wraps
 * the caller's callback in an anonymous ModelCallback, which forwards failures and completion. On
 * success the wrapper parses the JSON string into a JSONObject and converts it with
 * CommonTools.convertJsonToBundle. A null caller callback is allowed: every forward is guarded, so
 * the request still runs but its outcome is dropped.
 */
package com.calvalio.premuim;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.IPremiumService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 提供给用户的接口
 */
public class PremiumService implements IPremiumService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing; neither request method relies on init having been called first.
     */
    @Override
    public void init(Context context) {

    }


    @Override
    public void contactQuery(final ModelCallback<Bundle> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 16057,
                new Class[]{ModelCallback.class}, void.class).isSupported) {
            return;
        }
        // Each call builds its own new map, so separate calls never share parameters.
        Map<String, Object> params = new HashMap();
        // group_type is fixed, so this method only ever queries PREMIUM_CUSTOMER contacts.
        params.put("group_type", "PREMIUM_CUSTOMER");
        params.put("access_key", UpDataModel.getAccess_key());
        params.put("req_method", "/api/group/contact/query");
        // Each call gets a new random UUID, so repeated queries carry distinct request_id values.
        params.put("request_id", UUID.randomUUID().toString());
        new PremiumQueryModel().execute(params, new ModelCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(String error, int code) {
                if (PatchProxy.proxy(new Object[]{error, new Integer(code)}, this, changeQuickRedirect, false, 16060,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                if (null != callback) {
                    callback.onFailure(error, code);
                }

            }

            @Override
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16062,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                handleSuccess(data);
            }

            private void handleSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16059,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                // Any error while parsing data as a JSONObject or converting it to a Bundle, or
                // thrown by the caller's onSuccess, becomes onFailure with the exception message
                // and code 2001. onComplete still follows, because PremiumQueryModel calls it
                // after onSuccess returns.
                try {
                    if (null != callback) {
                        callback.onSuccess(CommonTools.convertJsonToBundle(new JSONObject(data)));
                    }
                } catch (Throwable e) {
                    if (null != callback) {
                        callback.onFailure(e.getMessage(), Integer.parseInt("2001"));
                    }
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16061,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                // Completion is forwarded separately from success and failure, so the caller sees
                // onComplete after either outcome.
                if (null != callback) {
                    callback.onComplete();
                }
            }

        });
    }


    @Override
    public void sdkEvent(String event_create, String loadUrl, final ModelCallback<Bundle> callback) {
        if (PatchProxy.proxy(new Object[]{event_create, loadUrl, callback}, this, changeQuickRedirect, false, 16058,
                new Class[]{String.class, String.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }


        Map<String, Object> params = new HashMap();
        // When event_create is null or empty, event_type is left out of the map entirely rather
        // than sent as an empty value.
        if (!TextUtils.isEmpty(event_create)) {
            params.put("event_type", event_create);
        }

        params.put("access_key", UpDataModel.getAccess_key());
        // loadUrl is stored as given with no empty check, so a null loadUrl becomes a null value
        // under container_load_url.
        params.put("container_load_url", loadUrl);

        params.put("req_method", "/api/sdk/web/view/event");
        params.put("request_id", UUID.randomUUID().toString());
        new PremiumEventUpdateModel().execute(params, new ModelCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(String error, int code) {
                if (PatchProxy.proxy(new Object[]{error, new Integer(code)}, this, changeQuickRedirect, false, 16064,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                if (null != callback) {
                    callback.onFailure(error, code);
                }

            }

            @Override
            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16066,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                handleSuccess(data);
            }

            private void handleSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16063,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                try {
                    if (null != callback) {
                        // PremiumEventUpdateModel passes on the whole JSON reply, so this Bundle
                        // is built from the full response, not from a data member as in
                        // contactQuery.
                        callback.onSuccess(CommonTools.convertJsonToBundle(new JSONObject(data)));
                    }
                } catch (Throwable e) {
                    if (null != callback) {
                        callback.onFailure(e.getMessage(), Integer.parseInt("2001"));
                    }
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16065,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                if (null != callback) {
                    callback.onComplete();
                }
            }

        });
    }
}
