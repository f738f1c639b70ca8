/*
 * Queries /api/group/contact/query on the GSCBaseConfig host list and hands only the data member
 * of the reply to a ModelCallback, as a JSON string. execute passes params and the path to the
 * inherited Base2Model.execute, and the StringCallback then sorts the outcome. Transport errors
 * map through ErrorFactory with the exception's own code. A body that is not a JSON object gives
 * -10001. A parsed reply whose data is missing or is not a JSON object gives -10002. onComplete
 * follows whichever success or failure call was made.
 */
package com.calvalio.premuim;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.BaseRespModel;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class PremiumQueryModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.gpApiHostList;
    }

    public void execute(Map<String, Object> params, final ModelCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 16053,
                new Class[]{Map.class, ModelCallback.class}, void.class).isSupported) {
            return;
        }
        execute(params, "/api/group/contact/query", new StringCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(Request request, HttpException e) {
                if (PatchProxy.proxy(new Object[]{request, e}, this, changeQuickRedirect, false, 16055,
                        new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String rsp) {
                if (PatchProxy.proxy(new Object[]{request, rsp}, this, changeQuickRedirect, false, 16054,
                        new Class[]{Request.class, String.class}, void.class).isSupported) {
                    return;
                }
                // The JSON-object check runs before fromJson, so a body that is not a JSON object
                // is reported as -10001 without ever being parsed.
                if (!CommonTools.checkIsJSONObject(rsp)) {
                    callback.onFailure(
                            ErrorFactory.create("", "", String.valueOf(-10001)),
                            -10001);
                } else {
                    // The reply is parsed into BaseRespModel only to reach its data member; no
                    // other field of the reply is consulted here.
                    BaseRespModel base = new Gson().fromJson(rsp, BaseRespModel.class);
                    if (base != null
                            && base.data != null
                            && base.data.isJsonObject()) {
                        // If the consumer's onSuccess throws, the exception is caught and reported
                        // as a -10001 failure to the same callback. That callback can therefore
                        // receive both onSuccess and onFailure before onComplete.
                        try {

                            callback.onSuccess(base.data.toString());

                        } catch (Throwable throwable) {
                            callback.onFailure(
                                    ErrorFactory.create("", "", String.valueOf(-10001)),
                                    -10001);
                        }
                    } else {
                        callback.onFailure(
                                ErrorFactory.create("", "", String.valueOf(-10002)),
                                -10002);
                    }
                }
                callback.onComplete();

            }
        });
    }
}
