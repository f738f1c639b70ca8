/*
 * Posts a caller-supplied map of fields to a caller-supplied URL and turns the string reply into a
 * ModelCallback result. execute passes its arguments to postConfig. postConfig calls Base2Model's
 * executePost and forwards every StringCallback event unchanged. execute's own callback checks the
 * body and reports success or failure, always followed by onComplete. Line switches reorder the
 * shared GSCBaseConfig host list instead of reaching the caller.
 */
package com.dorrelix.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.dorrelix.net.ShareCDNConfig;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ConfigModel extends Base2Model {
    /**
     * Every PatchProxy.proxy call in this class receives this static field, including the calls
     * inside the anonymous callbacks, which read it from the enclosing class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void postConfig(String shareConfigUrl, Map<String, Object> fields, final StringCallback callback) {
        // If the proxy result reports isSupported, the method returns at once and none of its own
        // logic runs; every method here opens with this guard.
        if (PatchProxy.proxy(new Object[]{shareConfigUrl, fields, callback}, this, changeQuickRedirect, false, 18435, new Class[]{String.class, Map.class, StringCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The timeout and switch count are read from ShareCDNConfig.shareConfig() on every call,
        // so a later change there applies to the next request; the fifth argument is always null.
        executePost((Map<String, Object>) fields,
                shareConfigUrl,
                ShareCDNConfig.shareConfig().getConfigInitTimeout(),
                ShareCDNConfig.shareConfig().getConfigInitSwitchTimes(),
                null,
                new StringCallback() {
                    public void onSuccess(Request request, String data) {
                        if (PatchProxy.proxy(new Object[]{request, data}, this, changeQuickRedirect, false, 18441, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        callback.onSuccess(request, data);
                    }

                    public void onError(Request request, HttpException e) {
                        if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 18442, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        callback.onError(request, e);
                    }

                    public void switchLines(List<String> urls, SwitchState state) {
                        if (PatchProxy.proxy(new Object[]{urls, state}, this, changeQuickRedirect, false, 18443, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        callback.switchLines(urls, state);
                    }
                });
    }



    /**
     * Neither the URL nor the map is checked here, and the outcome arrives only through callback,
     * never as a return value.
     */
    public void execute(final String configUrl,
                        final Map<String, Object> configParams,
                        final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{configUrl, configParams, callback}, this, changeQuickRedirect, false, 18434, new Class[]{String.class, Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        postConfig(configUrl, configParams, new StringCallback() {
            @Override
            public void onSuccess(Request request, String data) {
                if (PatchProxy.proxy(new Object[]{request, data}, this, changeQuickRedirect, false, 18437, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response body must be a JSON object
                if (!CommonTools.checkIsJSONObject(data)){
                    // A body that fails the JSON-object check is reported with code -10001, and
                    // the message is built from that same number as a string, so such a reply
                    // never reaches onSuccess.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(data);
                }
                // onComplete runs after either branch, so each response gives exactly one
                // onSuccess or onFailure, then one onComplete.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 18438, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On the error path the exception keeps its own error code, and onComplete follows
                // so both paths end the same way.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> urls, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{urls, state}, this, changeQuickRedirect, false, 18439, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The reorder is given a LinkedList copy of urls, and state is unused; the
                // ModelCallback is never told that lines were switched.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getHttpHosts(), new LinkedList<>(urls));
            }
        });
    }


    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18436, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // Unless a patch supplies a list, the hosts come from ShareCDNConfig's current common net
        // list.
        return ShareCDNConfig.shareConfig().currentCommonNetList();
    }
}
