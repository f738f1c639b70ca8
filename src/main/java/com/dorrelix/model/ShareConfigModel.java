/*
 * Fetches a configuration document with a GET request to the fixed address ShareConstant.SHARE and
 * reports the string body to a ModelCallback. execute is the entry point and supplies that address
 * to fetchConfig. fetchConfig runs Base2Model's executeGet with no parameters, using
 * ShareCDNConfig's timeout and switch count, and forwards each StringCallback event. execute's
 * callback accepts only a JSON-object body and always ends with onComplete. Host switches update
 * the shared GSCBaseConfig host order.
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
import com.dorrelix.net.ShareConstant;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Request;

public class ShareConfigModel extends Base2Model {
    /**
     * Every PatchProxy.proxy guard in this class, including those in the nested callbacks,
     * receives this static field; a supported proxy result skips the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void fetchConfig(String shareConfigUrl, final StringCallback callback) {
        if (PatchProxy.proxy(new Object[]{shareConfigUrl, callback}, this, changeQuickRedirect, false, 18446, new Class[]{String.class, StringCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first argument is null, so the GET carries no request fields; the only inputs are
        // the URL and the timeout and switch count, which are read from ShareCDNConfig on every
        // call.
        executeGet(null,
                shareConfigUrl,
                ShareCDNConfig.shareConfig().getConfigInitTimeout(),
                ShareCDNConfig.shareConfig().getConfigInitSwitchTimes(),
                null,
                new StringCallback() {
                    public void onSuccess(Request request, String data) {
                        if (PatchProxy.proxy(new Object[]{request, data}, this, changeQuickRedirect, false, 18452, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        callback.onSuccess(request, data);
                    }

                    public void onError(Request request, HttpException e) {
                        if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 18453, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        callback.onError(request, e);
                    }

                    public void switchLines(List<String> urls, SwitchState state) {
                        if (PatchProxy.proxy(new Object[]{urls, state}, this, changeQuickRedirect, false, 18454, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        callback.switchLines(urls, state);
                    }
                });
    }

    /**
     * The address is always ShareConstant.SHARE, so callers cannot choose the URL; use fetchConfig
     * directly when a different address is needed.
     */
    public void execute(final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 18445, new Class[]{ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        fetchConfig(ShareConstant.SHARE, new StringCallback() {
            @Override
            public void onSuccess(Request request, String data) {
                if (PatchProxy.proxy(new Object[]{request, data}, this, changeQuickRedirect, false, 18448, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response body must be a JSON object
                if (!CommonTools.checkIsJSONObject(data)){
                    // A non-object body becomes failure code -10001, with the same number turned
                    // into a string for the message, and the raw data is not passed on.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(data);
                }
                // onComplete is called after both outcomes, so a caller can release its state
                // there without checking which branch ran.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 18449, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Network and HTTP failures keep the exception's own code and message, unlike the
                // fixed -10001 used for a malformed body.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> urls, SwitchState state) {
                if (PatchProxy.proxy(new Object[]{urls, state}, this, changeQuickRedirect, false, 18450, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Switch events only reorder GSCBaseConfig's HTTP hosts using a LinkedList copy of
                // urls; state is ignored and the ModelCallback gets no call.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getHttpHosts(), new LinkedList<>(urls));
            }
        });
    }

    @Override
    public List<String> getUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18447, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // Without a patch result, this returns the same ShareCDNConfig list that ConfigModel uses.
        return ShareCDNConfig.shareConfig().currentCommonNetList();
    }
}
