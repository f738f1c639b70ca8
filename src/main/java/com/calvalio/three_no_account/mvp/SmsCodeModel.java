/*
 * Sends the bind parameter map to the phone-binding path and turns the HTTP result into
 * ModelCallback calls. A body that is a JSON object goes to onSuccess, while a non-JSON body or a
 * transport error goes to onFailure. onComplete always follows whichever was called, so the caller
 * can hide its dialog in one place. The callbacks also keep the shared login host list in order: a
 * host that answered with non-JSON moves to the tail, and the line order reported in switchLines
 * is applied. getUrls returns that same login host list.
 */
package com.calvalio.three_no_account.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.Base2Model;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SmsCodeModel extends Base2Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void execute(Map<String, Object> map, final ModelCallback<String> modelCallback) {
        if (PatchProxy.proxy(new Object[]{map, modelCallback}, this, changeQuickRedirect, false, 17736, new Class[]{Map.class, ModelCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The inherited execute receives the map, this path, and a callback that adapts the raw
        // string result for the ModelCallback.
        execute(map, "/api/external/bind/tel/v3", new StringCallback() { 
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(Request request, String response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 17738, new Class[]{Request.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a body that CommonTools accepts as a JSON object is passed on unchanged;
                // the caller then parses it and checks its code field.
                if (!CommonTools.checkIsJSONObject(response)) {
                    // Non-JSON response: push this host to the back of the list
                    GSCBaseConfig.getInstance().moveHostToTail(GSCBaseConfig.getInstance().getLoginHosts(), request.url().scheme() + "://" + request.url().host());
                    // Reports code -10001, with a message that ErrorFactory builds from that code
                    // and two empty texts.
                    modelCallback.onFailure(ErrorFactory.create("", "", String.valueOf(-10001)), -10001);
                } else {
                    modelCallback.onSuccess(response);
                }
                // Runs after both branches, so the caller always sees one of onSuccess or
                // onFailure, then onComplete.
                modelCallback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 17739, new Class[]{Request.class, HttpException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Forwards ErrorFactory's text for the exception together with the exception's own
                // error code, then completes, the same as the non-JSON path.
                modelCallback.onFailure(ErrorFactory.fromException(exception), exception.getErrorCode());
                modelCallback.onComplete();
            }

            @Override
            public void switchLines(List<String> lines, SwitchState switchState) {
                if (PatchProxy.proxy(new Object[]{lines, switchState}, this, changeQuickRedirect, false, 17740, new Class[]{List.class, SwitchState.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The reported lines are copied into a new LinkedList, so reorderHostList gets its
                // own list rather than the one the HTTP layer passed in.
                GSCBaseConfig.getInstance().reorderHostList(GSCBaseConfig.getInstance().getLoginHosts(), new LinkedList(lines));
            }

            @Override
            public void onSuccess(Request request, Object response) {
                if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 17741, new Class[]{Request.class, Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Untyped overload: it casts to String and reuses the String handler, so a
                // non-String response would throw ClassCastException.
                onSuccess(request, (String) response);
            }
        });
    }

    @Override 
    public List<String> getUrls() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17737, new Class[0], List.class);
        // The login hosts here are the same list that moveHostToTail and reorderHostList change in
        // the callbacks above.
        return proxy.isSupported ? (List) proxy.result : GSCBaseConfig.getInstance().getLoginHosts();
    }
}
