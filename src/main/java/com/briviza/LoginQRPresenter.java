/*
 * Drives the QR-code login screen: it asks the server for a new ticket, turns the ticket into a QR
 * bitmap, and queries the ticket's status. getQRCodeData and getQRCodeStatus both go through the
 * shared loginQRShowModel and answer through IQRCodeView methods, mostly guarded by
 * isViewAttached. attachView must run before any request, since it passes the service and page
 * names into the model. A status response with code "0" marks the user data with login type "6",
 * saves it when uid and access_key are present, and hands it to the view.
 */
package com.briviza;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.qrcodeinterface.IResultCallback;
import com.base.qrcodeinterface.QrException;
import com.base.qrcodewrapper.QrWrapper;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.briviza.model.LoginQRResp;
import com.briviza.model.LoginQRShowModel;
import com.briviza.model.LoginQRUserInfoResp;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * IQRCodeView的Presenter
 */

public class LoginQRPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One model instance serves both requests. Its service and page names are set only by
     * attachView(IQRCodeView).
     */
    public LoginQRShowModel loginQRShowModel = new LoginQRShowModel();

    private boolean isCanSave(UserInfoModel userInfoModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 18382, new Class[]{UserInfoModel.class}, Boolean.TYPE);
        if (!proxyResult.isSupported) {
            // True only when the model exists and both uid and access_key are non-empty; a null
            // model yields false instead of throwing.
            return (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) ? false : true;
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }

    @Override
    public void attachView(BaseView baseView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseView}, this, changeQuickRedirect, false, 18383, new Class[]{BaseView.class}, Void.TYPE);
        if (!proxyResult.isSupported) {
            // The cast selects the IQRCodeView overload below, which also configures the model;
            // any other BaseView makes the cast throw ClassCastException.
            attachView((IQRCodeView) baseView);
        }
    }

    public Bitmap encodeQRCode(String ticket, String game_base_redirect_uri, String game_base_id, int imgSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ticket, game_base_redirect_uri, game_base_id, Integer.valueOf(imgSize)}, this, changeQuickRedirect, false, 18379, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // The content takes one of two forms. With redirect "r", ticket "t" and id "g" it is
        // r?ticket=t&fromNative=<scheme URI>&id=g. With an empty or null redirect it is <scheme
        // URI>?t, where the ticket follows the question mark with no key.
        String scanUrl;
        if (!TextUtils.isEmpty(game_base_redirect_uri)) {
            scanUrl = game_base_redirect_uri + "?ticket=" + ticket + "&fromNative=" + "gameportal://portal.example/auth/login/qrcode" + "&id=" + game_base_id;
        } else {
            scanUrl = "gameportal://portal.example/auth/login/qrcode" + "?" + ticket;
        }
        // The bitmap comes back from QrWrapper directly. The callback only shows a toast with the
        // exception message on failure and does nothing on success.
        return QrWrapper.encodeQRCode(scanUrl, imgSize, new IResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 18386, new Class[]{Object.class}, Void.TYPE);
                if (!proxyResult2.isSupported) {
                    onSuccess((String) obj);
                }
            }

            public void onSuccess(String str) {
            }

            @Override
            public void onFailed(QrException qrException) {
                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[]{qrException}, this, changeQuickRedirect, false, 18385, new Class[]{QrException.class}, Void.TYPE);
                if (!proxyResult2.isSupported) {
                    ToastUtils.showToast(qrException.getMessage());
                }
            }
        });
    }

    public void getQRCodeData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18380, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The request sends the current game id and protocol version "3", the same version
        // getQRCodeStatus sends.
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", UpDataModel.getGame_id());
        map.put("version", "3");
        loginQRShowModel.executeQRGenerate(map, new ModelCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 18389, new Class[]{Object.class}, Void.TYPE);
                if (!proxyResult2.isSupported) {
                    // The object result is cast to String, which routes it to the String overload
                    // below.
                    onSuccess((String) obj);
                }
            }

            public void onSuccess(String str) {
                if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18387, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        LoginQRResp loginQRResp = new Gson().fromJson(str, LoginQRResp.class);
                        // A response without data or without a ticket leads to no view call at
                        // all, so the screen is left as it was.
                        if (loginQRResp != null && loginQRResp.getData() != null && loginQRResp.getData().getTicket() != null) {
                            String ticket = loginQRResp.getData().getTicket();
                            String redirectUrl = loginQRResp.getData().getRedirect_url();
                            String gameBaseId = loginQRResp.getData().getGame_base_id();
                            if (isViewAttached()) {
                                ((IQRCodeView) getView()).showQRCodeView(ticket, redirectUrl, gameBaseId);
                            }
                        }
                    } catch (Throwable th) {
                        // Any exception while parsing or reading the response turns into the
                        // invalid-code view.
                        if (isViewAttached()) {
                            ((IQRCodeView) getView()).showInvalidView();
                        }
                    }
                }
            }

            @Override
            public void onFailure(final String str, final int i) {
                // A request failure ignores the message and code and shows the same invalid-code
                // view as a parse error.
                if (!PatchProxy.proxy(new Object[]{str, Integer.valueOf(i)}, this, changeQuickRedirect, false, 18388, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported && isViewAttached()) {
                    ((IQRCodeView) getView()).showInvalidView();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void getQRCodeStatus(String ticket) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ticket}, this, changeQuickRedirect, false, 18381, new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The request sends only the ticket to check and version "3"; this method makes a single
        // status request.
        map.put("ticket", ticket);
        map.put("version", "3");
        loginQRShowModel.executeQRStatus(map, new ModelCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                PatchProxyResult proxyResult2 = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 18392, new Class[]{Object.class}, Void.TYPE);
                if (!proxyResult2.isSupported) {
                    onSuccess((String) obj);
                }
            }

            public void onSuccess(String str) {
                if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 18390, new Class[]{String.class}, Void.TYPE).isSupported) {
                    try {
                        LoginQRUserInfoResp loginQRUserInfoResp = new Gson().fromJson(str, LoginQRUserInfoResp.class);
                        // The top-level status fields are copied into data, so the user model
                        // passed on carries the response's request id, code, messages and
                        // timestamp.
                        if (loginQRUserInfoResp.data != null) {
                            loginQRUserInfoResp.data.requestId = loginQRUserInfoResp.requestId;
                            loginQRUserInfoResp.data.code = loginQRUserInfoResp.code;
                            loginQRUserInfoResp.data.message = loginQRUserInfoResp.message;
                            loginQRUserInfoResp.data.server_message = loginQRUserInfoResp.server_message;
                            loginQRUserInfoResp.data.custom_message = loginQRUserInfoResp.custom_message;
                            ((BaseResModel) loginQRUserInfoResp.data).timestamp = loginQRUserInfoResp.timestamp;
                        }
                        // Branches on the code string. "0" is a result with user data, 710000 is
                        // ignored, 710002 shows the waiting view, and any other code shows a
                        // failure whose message is built by ErrorFactory.
                        if (TextUtils.equals("0", loginQRUserInfoResp.code)) {
                            // Login type "6" matches the type passed to saveUser below.
                            // CommonParamUtils.addBDInfo is a static flag switched on for the
                            // whole process.
                            loginQRUserInfoResp.data.login_type = "6";
                            CommonParamUtils.addBDInfo = true;
                            // When paid returns true the method stops here, so nothing is saved
                            // and the view gets no success call.
                            if (UserInfoUtils.paid(loginQRUserInfoResp.data, ((IQRCodeView) getView()).getContext())) {
                                return;
                            }
                            if (isCanSave(loginQRUserInfoResp.data)) {
                                // The user is saved keyed by uid with type "6", using a clone
                                // of the data.
                                UserDbManager.getInstance().saveUser(loginQRUserInfoResp.data.uid, "6", (UserInfoModel) loginQRUserInfoResp.data.clone());
                            }
                            if (isViewAttached()) {
                                ((IQRCodeView) getView()).showSuccessData(loginQRUserInfoResp);
                            }
                        } else if (TextUtils.equals(String.valueOf(710000), loginQRUserInfoResp.code)) {
                        } else {
                            if (TextUtils.equals(String.valueOf(710002), loginQRUserInfoResp.code)) {
                                if (isViewAttached()) {
                                    ((IQRCodeView) getView()).showWaitingView();
                                }
                            } else {
                                // ErrorFactory combines the server message, message and code into
                                // the text the failure view shows.
                                loginQRUserInfoResp.custom_message = ErrorFactory.create(loginQRUserInfoResp.server_message, loginQRUserInfoResp.message, loginQRUserInfoResp.code);
                                if (isViewAttached()) {
                                    ((IQRCodeView) getView()).showFailureData(loginQRUserInfoResp);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // Any exception from parsing or handling is logged and reported as a
                        // failure with code "-11" and a fixed message. This includes a null data
                        // block reached on code "0".
                        UserInfoUtils.logExData("qrcode_login", th);
                        LoginQRUserInfoResp loginQRUserInfoResp = new LoginQRUserInfoResp();
                        loginQRUserInfoResp.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                        loginQRUserInfoResp.code = String.valueOf(-11);
                        if (isViewAttached()) {
                            ((IQRCodeView) getView()).showFailureData(loginQRUserInfoResp);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String str, int i) {
                if (!PatchProxy.proxy(new Object[]{str, Integer.valueOf(i)}, this, changeQuickRedirect, false, 18391, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    // A request failure is wrapped in a fresh response whose custom_message is the
                    // failure text and whose code is the numeric code as a string, so the view
                    // handles it like a server failure.
                    LoginQRUserInfoResp loginQRUserInfoResp = new LoginQRUserInfoResp();
                    loginQRUserInfoResp.custom_message = str;
                    loginQRUserInfoResp.code = String.valueOf(i);
                    if (isViewAttached()) {
                        ((IQRCodeView) getView()).showFailureData(loginQRUserInfoResp);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void attachView(IQRCodeView iqrCodeView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{iqrCodeView}, this, changeQuickRedirect, false, 18378, new Class[]{IQRCodeView.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.attachView(iqrCodeView);
        // serviceName and pageName come from the base presenter and are copied after
        // super.attachView, so the model gets them only once a view is attached.
        loginQRShowModel.setServiceName(serviceName);
        loginQRShowModel.setPageName(pageName);
    }
}
