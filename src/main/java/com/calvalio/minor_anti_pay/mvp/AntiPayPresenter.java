/*
 * Runs the can_pay check for an order and reports the result to an AntiPayView. requestAntiPay
 * shows a dialog and sends money, product_id and origin_uid through AntiPayModel. The anonymous
 * ModelCallback then parses the reply into an AntiPayResModel: code "0" goes to onAntiPaySuccess,
 * while any other code, a transport failure or a thrown error goes to onAntiPayFailed. onComplete
 * hides the dialog. A view must be bound first, because requestAntiPay does nothing without one
 * and every view call is guarded by isViewAttached.
 */
package com.calvalio.minor_anti_pay.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.minor_anti_pay.model.AntiPayResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AntiPayPresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and reused for every request. bindAntiPayView copies the
     * presenter's serviceName and pageName into it.
     */
    public AntiPayModel antiPayModel;

    public AntiPayPresenter() {
        antiPayModel = new AntiPayModel();
    }

    public void bindAntiPayView(AntiPayView actionView) {
        if (PatchProxy.proxy(new Object[]{actionView}, this, changeQuickRedirect, false, 15560, new Class[]{AntiPayView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Calls the superclass attachView directly, because calling this.attachView would loop
        // back here through the override.
        super.attachView(actionView);
        antiPayModel.setServiceName(serviceName);
        antiPayModel.setPageName(pageName);
    }

    @Override
    public void attachView(BaseView mvpView) {
        if (PatchProxy.proxy(new Object[]{mvpView}, this, changeQuickRedirect, false, 15562, new Class[]{BaseView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any BaseView is cast to AntiPayView, so attaching a view of another type throws
        // ClassCastException.
        bindAntiPayView((AntiPayView) mvpView);
    }

    public void requestAntiPay(OrderReqModel orderReqModel) {
        if (PatchProxy.proxy(new Object[]{orderReqModel}, this, changeQuickRedirect, false, 15561, new Class[]{OrderReqModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a view the request is dropped silently: there is no dialog, no network call and
        // no callback.
        if (isNotViewAttached()) {
            return;
        }
        ((AntiPayView) getView()).showDialog();
        Map<String, Object> map = new HashMap<>();
        // money is sent as its String.valueOf text, while product_id and origin_uid go in exactly
        // as the order returns them.
        map.put("money", String.valueOf(orderReqModel.getMoney()));
        map.put("product_id", orderReqModel.getProduct_id());
        map.put("origin_uid", orderReqModel.getOrigin_uid());
        antiPayModel.execute(map, new ModelCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15566, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // AntiPayModel passes a String payload here only after it has passed the
                // JSON-object check, so the cast holds.
                handleResponse((String) data);
            }

            public void handleResponse(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 15563, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The try also covers the view callbacks, so an exception thrown inside
                // onAntiPaySuccess is logged and then reported as failure -11 as well.
                try {
                    AntiPayResModel resModel = new Gson().fromJson(data, AntiPayResModel.class);
                    // TextUtils.equals compares the strings, so a code of "0" succeeds while a
                    // missing (null) code counts as failure.
                    if (TextUtils.equals("0", resModel.code)) {
                        if (isViewAttached()) {
                            ((AntiPayView) getView()).onCheckSuccess(resModel);
                        }
                    } else {
                        // Builds the display text from server_message, message and code, and
                        // overwrites any custom_message that was parsed from the reply.
                        resModel.custom_message = ErrorFactory.create(resModel.server_message, resModel.message, resModel.code);
                        if (isViewAttached()) {
                            ((AntiPayView) getView()).onCheckFailed(resModel);
                        }
                    }
                } catch (Throwable e) {
                    UserInfoUtils.logExData("pay", e);
                    AntiPayResModel resModel = new AntiPayResModel();
                    // A fixed display message with code -11 stands for any parse or callback
                    // error, whatever its actual cause.
                    resModel.custom_message = "前方拥堵请稍候";
                    resModel.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        ((AntiPayView) getView()).onCheckFailed(resModel);
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 15564, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Transport and non-JSON failures reach the view as a fresh model that carries
                // only custom_message and code, while is_adult and limit_message stay null.
                AntiPayResModel resModel = new AntiPayResModel();
                resModel.custom_message = msg;
                resModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    ((AntiPayView) getView()).onCheckFailed(resModel);
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15565, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The view is checked again here because it may have detached while the request
                // was in flight.
                if (isViewAttached()) {
                    ((AntiPayView) getView()).hideDialog();
                }
            }
        });
    }
}
