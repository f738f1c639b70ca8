/*
 * Sends the account-closure requests to the login hosts through the inherited execute method and
 * passes each outcome to a ModelCallback<String>. The requests are third-party-login apply,
 * third-party-login init, init and cancel. Every handler first lets the StringCallback superclass
 * run, then stops if no callback was given. Otherwise it calls onSuccess for a body that is a JSON
 * object, and onFailure with -10001 for any other body or with the HttpException's own code on
 * error, then ends with onComplete. The host list lives in the GSCBaseConfig singleton, so
 * reordering it here touches every caller of getLoginHosts.
 */
package com.calvalio.account_unregister.model;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

public class AccountUnregisterModel extends Base2Model {
    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getLoginHosts();
    }

    /**
     * The caller builds the whole parameter map; unlike the init and cancel methods, no request_id
     * is added here.
     */
    public void unregisterApplyThirdLogin(Map map, final ModelCallback<String> callback) {
        execute(map, "/api/external/unbound.close/apply", new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                super.onSuccess(request, s);
                // The null check comes after super.onSuccess, so the base handling runs even with
                // no listener, and with a null callback onComplete is never called.
                if (callback == null) {
                    return;
                }
                if (CommonTools.checkIsJSONObject(s)) {
                    callback.onSuccess(s);
                } else {
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                // onComplete follows both the success and the failure branch, so a caller can put
                // its cleanup there once.
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                if (callback == null) {
                    return;
                }
                // The code passed on comes from the exception itself, unlike the fixed -10001 used
                // for non-JSON bodies.
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }
        });
    }

    public void executeInit(final ModelCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        // A fresh random UUID on every call gives each request its own request_id, so calling the
        // method again sends a different id.
        map.put("request_id", UUID.randomUUID().toString());
        execute(map, "/api/external/account/close/init", new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                super.onSuccess(request, s);
                if (callback == null) {
                    return;
                }
                if (CommonTools.checkIsJSONObject(s)) {
                    callback.onSuccess(s);
                } else {
                    // Unlike the apply request, a non-JSON body here does not move the host to the
                    // tail; host order changes only through switchLines below.
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                if (callback == null) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            // Stores the reordered host list after a line switch
            @Override
            public void switchLines(List<String> list, SwitchState state) {
                // Copying into a new LinkedList keeps the stored list separate from the list
                // object the HTTP layer passed in.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
            }
        });
    }

    public void executeThirdLoginInit(final ModelCallback<String> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", UUID.randomUUID().toString());
        // The uid is read from UpDataModel each time this method runs, not when the model is
        // created.
        map.put("uid", UpDataModel.getUid());
        execute(map, "/api/external/unbound.close/init", new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                super.onSuccess(request, s);
                if (callback == null) {
                    return;
                }
                if (CommonTools.checkIsJSONObject(s)) {
                    callback.onSuccess(s);
                } else {
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                if (callback == null) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            // Stores the reordered host list after a line switch
            @Override
            public void switchLines(List<String> list, SwitchState state) {
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
            }
        });
    }

    public void executeCancelUnregister(String accessKey, final ModelCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // accessKey is put into the map as given, with no check here for null or empty values.
        params.put("access_key", accessKey);
        params.put("request_id", UUID.randomUUID().toString());
        execute(params, "/api/external/account/close/cancel", new StringCallback() {
            @Override
            public void onSuccess(Request request, String s) {
                super.onSuccess(request, s);
                if (callback == null) {
                    return;
                }
                if (CommonTools.checkIsJSONObject(s)) {
                    callback.onSuccess(s);
                } else {
                    callback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException e) {
                super.onError(request, e);
                if (callback == null) {
                    return;
                }
                callback.onFailure(ErrorFactory.fromException(e), e.getErrorCode());
                callback.onComplete();
            }

            // Stores the reordered host list after a line switch
            @Override
            public void switchLines(List<String> list, SwitchState state) {
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList<String>(list));
            }
        });
    }

}
