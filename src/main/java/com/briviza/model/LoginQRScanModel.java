/*
 * Sends the check and confirm requests of QR code login through the inherited execute and hands
 * each raw response body to a ModelCallback. Both methods share one pattern. A body that is a JSON
 * object goes to onSuccess unparsed, and any other body or transport error goes to onFailure.
 * onComplete always follows either path. The model keeps no state, and nothing here makes check
 * run before confirm.
 */
package com.briviza.model;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LoginQRScanModel extends Base2Model {

    /**
     * Sends the caller's params to the check endpoint. The result string is passed on as is, so
     * parsing it is up to the caller.
     */
    public void executeQRCheck(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/qrcode.login/check/v3", new StringCallback() {
            @Override
            public void onSuccess(Request request, String result) {
                // a body that is not a JSON object is reported as error -10001
                if (!CommonTools.checkIsJSONObject(result)) {
                    // For example, a plain-text or HTML body gives onFailure with an error built
                    // from the string "-10001" and the int code -10001, then onComplete.
                    callback.onFailure(
                            ErrorFactory.create("", "",
                                    String.valueOf(-10001)),
                            -10001);
                } else {
                    callback.onSuccess(result);
                }
                // This sits after both branches, so the caller gets exactly one onComplete per
                // response.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                // Transport failures keep the HttpException's own error code instead of -10001.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> lastUrls, SwitchState state) {

            }
        });
    }

    public void executeQRConfirm(Map<String, Object> params, final ModelCallback<String> callback) {
        // Same handling as the check request. Only the endpoint path differs.
        execute(params, "/api/external/qrcode.login/confirm/v3", new StringCallback() {
            @Override
            public void onSuccess(Request request, String result) {
                // a body that is not a JSON object is reported as error -10001
                if (!CommonTools.checkIsJSONObject(result)) {
                    callback.onFailure(
                            ErrorFactory.create("", "",
                                    String.valueOf(-10001)),
                            -10001);
                } else {
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> lastUrls, SwitchState state) {
            }
        });
    }

    @Override
    public List<String> getUrls() {
        // Returns the login host list held by the GSCBaseConfig singleton.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
