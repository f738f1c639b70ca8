/*
 * Fetches cookie data for a token through FloatCookieModel and passes only a successfully parsed
 * CookieBean on to the caller. fetchCookie puts the token under access_key, runs the model, and
 * parses a successful body into CookieBeanResp. Failures, completion, a missing data object and
 * any parse exception are all dropped without notice, so CookieCallback fires at most once and
 * never on error. attachView copies the presenter's serviceName and pageName into the model; a
 * request sent before attachView has run does not carry names copied by this presenter.
 */
package com.calvalio.phone_login.mvp;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.model.CookieBean;
import com.calvalio.base.model.CookieBeanResp;
import com.calvalio.cobbler.patch.PatchProxy;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FloatCookiePresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created with the presenter, so attachView always has a model to configure and every
     * fetchCookie call reuses it.
     */
    public FloatCookieModel cookieModel = new FloatCookieModel();

    public interface CookieCallback {
        /**
         * Called only with a non-null CookieBean; callers get no signal for failure and must not
         * wait on this for an error.
         */
        void onCookieReceived(CookieBean data);
    }

    public void fetchCookie(String token, final CookieCallback callback) {
        if (PatchProxy.proxy(new Object[]{token, callback}, this, changeQuickRedirect, false, 15889, new Class[]{String.class,
                CookieCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> arrayMap = new HashMap<>();
        // The token is the only request parameter this presenter sets; a null token is put into
        // the map as it is.
        arrayMap.put("access_key", token);
        cookieModel.execute(arrayMap, new ModelCallback() {

            // Empty, so completion is not reported to the CookieCallback.
            @Override
            public void onComplete() {
            }

            // Empty, so a model failure, including the -10001 non-JSON case, reaches the caller as
            // silence.
            @Override
            public void onFailure(String msg, int code) {
            }

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15891, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResponse((String) data);
            }

            public void handleResponse(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15890, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Any Throwable from parsing or from the caller's onCookieReceived is caught and
                // discarded, so an exception thrown inside the callback is also hidden.
                try {
                    CookieBeanResp loginDetailReqModel = new Gson().fromJson(data, CookieBeanResp.class);
                    // Both checks are needed: an unparsable body can yield null, and a response
                    // without data yields a null data object.
                    if (loginDetailReqModel != null && loginDetailReqModel.getData() != null) {
                        CookieBean cookie = loginDetailReqModel.getData();
                        callback.onCookieReceived(cookie);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    public void attachView(BaseView v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15888, new Class[]{BaseView.class}, Void.TYPE).isSupported) {
            return;
        }
        // super.attachView runs first, and the inherited serviceName and pageName are copied into
        // the model afterwards.
        super.attachView(v);
        cookieModel.setServiceName(serviceName);
        cookieModel.setPageName(pageName);
    }

}
