/*
 * Sends the generate and status requests of QR code login through the inherited execute. Each raw
 * body reaches the given ModelCallback only when it is a JSON object, and anything else is turned
 * into a failure. Either outcome is followed by a single onComplete. Both callbacks repeat the
 * LoginQRScanModel pattern, so a change to one usually needs the same change in the others.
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

public class LoginQRShowModel extends Base2Model {

    /**
     * Sends the caller's params to the generate endpoint. The model keeps no reference to the
     * callback once the response is handled.
     */
    public void executeQRGenerate(Map<String, Object> params, final ModelCallback<String> callback) {
        execute(params, "/api/external/qrcode.login/generate/v3", new StringCallback() {
            @Override
            public void onSuccess(Request request, String result) {
                // a body that is not a JSON object is reported as error -10001
                if (!CommonTools.checkIsJSONObject(result)) {
                    // Non-JSON bodies become code -10001, so "OK" as a body fails even with a
                    // successful HTTP response.
                    callback.onFailure(
                            ErrorFactory.create("", "",
                                    String.valueOf(-10001)),
                            -10001);
                } else {
                    // The string is forwarded unparsed, and mapping it to a response model is left
                    // to the caller.
                    callback.onSuccess(result);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                // The error object and its int code both come from the HttpException.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> lastUrls, SwitchState state) {
            }
        });
    }

    public void executeQRStatus(Map<String, Object> params, final ModelCallback<String> callback) {
        // Mirrors executeQRGenerate except for the status endpoint path.
        execute(params, "/api/external/qrcode.login/status/v3", new StringCallback() {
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
        // Points this model at GSCBaseConfig's login hosts.
        return GSCBaseConfig.getInstance().getLoginHosts();
    }
}
