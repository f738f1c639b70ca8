/*
 * Sends the cashier's three server requests: placing an order, reading its state and verifying a
 * PayPal payment, each through its own model object. It turns each raw JSON answer into a result
 * model for the view. A parsed answer whose code is "0" goes to the view's success method. Any
 * other code, an unreadable answer or a transport failure goes to the failure method, with
 * custom_message set. addPayOrder stores the user whose uid and access key userParams adds to
 * every later request, and a PayPal check always ends with a state query.
 */
package com.calvalio.cashier_h5.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cashier_h5.model.AddPayOrderResModel;
import com.calvalio.cashier_h5.model.QueryPayOrderResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Places the cashier's order, asks for its state, and has PayPal payments verified. Each request
 * shows the view's dialog and hides it when it ends; results reach the view only while it is
 * attached. The user of the order is kept from addPayOrder for the later requests.
 */
public class CashierH5Presenter extends BasePresenter {
    /** The text shown when an answer cannot be read. */
    private static final String BUSY_MESSAGE = "前方拥堵请稍候";

    /**
     * bindView gives each of the three models the presenter's page and service names.
     */
    private final CashierH5Model h5Model = new CashierH5Model();
    private final QueryPayOrderModel queryOrderModel = new QueryPayOrderModel();
    private final PaypalVerifyModel paypalVerifyModel = new PaypalVerifyModel();
    /**
     * Null until addPayOrder runs; until then userParams adds no uid or access_key.
     */
    private UserInfoModel userInfo;

    @Override
    public void attachView(BaseView view) {
        // Routes the generic attach through bindView so the models also get their names. A view
        // that is not a CashierH5View throws ClassCastException here.
        bindView((CashierH5View) view);
    }

    /** Attaches the view and gives the models the presenter's page and service names. */
    public void bindView(CashierH5View view) {
        // The models take the names the presenter holds at this moment. Names set after binding do
        // not reach them.
        super.attachView(view);
        h5Model.setServiceName(serviceName);
        h5Model.setPageName(pageName);
        queryOrderModel.setServiceName(serviceName);
        queryOrderModel.setPageName(pageName);
        paypalVerifyModel.setServiceName(serviceName);
        paypalVerifyModel.setPageName(pageName);
    }

    /** Places the game's order for the user. */
    public void addPayOrder(OrderReqModel order, UserInfoModel user) {
        // With no view there is no dialog to show and nobody to answer, so the request is skipped.
        if (isNotViewAttached()) {
            return;
        }
        // Stored before the map is built, so userParams below already carries this user.
        this.userInfo = user;
        ((CashierH5View) getView()).showDialog();
        Map<String, Object> params = userParams();
        // The same uid goes out again as mid, alongside the "uid" key that userParams added.
        params.put("mid", user.uid);
        params.put("username", order.getUsername());
        params.put("origin_uid", order.getOrigin_uid());
        params.put("role", order.getRole());
        // The zone comes from the global UpDataModel, not from the order.
        params.put("zone_id", UpDataModel.getServer_id());
        params.put("money", order.getMoney());
        params.put("game_money", order.getGame_money());
        params.put("out_trade_no", order.getOut_trade_no());
        params.put("item_name", order.getProduct_name());
        params.put("item_desc", order.getProduct_desc());
        params.put("extension_info", order.getExtension_info());
        params.put("notify_url", order.getNotify_url());
        params.put("order_sign", order.getOrder_sign());
        params.put("product_id", order.getProduct_id());
        h5Model.addPayOrder(params, null, new ModelCallback<String>() {
            @Override
            public void onSuccess(String data) {
                AddPayOrderResModel res;
                try {
                    res = new Gson().fromJson(data, AddPayOrderResModel.class);
                    // A readable answer with a non-zero code gets a user-facing message built from
                    // server_message, message and code.
                    if (!TextUtils.equals("0", res.code)) {
                        res.custom_message = ErrorFactory.create(res.server_message, res.message, res.code);
                    }
                } catch (Throwable e) {
                    UserInfoUtils.logExData("pay", e);
                    res = new AddPayOrderResModel();
                    res.code = String.valueOf(-11);
                    res.custom_message = BUSY_MESSAGE;
                }
                // The view may have detached while the request ran; the result is then dropped.
                if (isViewAttached()) {
                    if (TextUtils.equals("0", res.code)) {
                        ((CashierH5View) getView()).addOrderSuccess(res);
                    } else {
                        ((CashierH5View) getView()).addOrderFailed(res);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                // The callback's int code becomes the string code, so 500 becomes "500", and its
                // message becomes custom_message.
                AddPayOrderResModel res = new AddPayOrderResModel();
                res.code = String.valueOf(code);
                res.custom_message = message;
                if (isViewAttached()) {
                    ((CashierH5View) getView()).addOrderFailed(res);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    ((CashierH5View) getView()).hideDialog();
                }
            }
        });
    }

    /** Asks for the state of the SDK's order orderNo. */
    public void queryPayOrder(String orderNo) {
        if (isNotViewAttached()) {
            return;
        }
        ((CashierH5View) getView()).showDialog();
        // Carries the user stored by addPayOrder; a query made before that sends only order_no.
        Map<String, Object> params = userParams();
        params.put("order_no", orderNo);
        queryOrderModel.execute(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String data) {
                QueryPayOrderResModel res;
                try {
                    res = new Gson().fromJson(data, QueryPayOrderResModel.class);
                    if (!TextUtils.equals("0", res.code)) {
                        res.custom_message = ErrorFactory.create(res.server_message, res.message, res.code);
                    }
                } catch (Throwable e) {
                    UserInfoUtils.logExData("pay", e);
                    res = new QueryPayOrderResModel();
                    // The same fallback as when placing the order.
                    res.code = String.valueOf(-11);
                    res.custom_message = BUSY_MESSAGE;
                }
                if (isViewAttached()) {
                    if (TextUtils.equals("0", res.code)) {
                        ((CashierH5View) getView()).queryOrderSuccess(res);
                    } else {
                        ((CashierH5View) getView()).queryOrderFailed(res);
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                QueryPayOrderResModel res = new QueryPayOrderResModel();
                res.code = String.valueOf(code);
                res.custom_message = message;
                if (isViewAttached()) {
                    ((CashierH5View) getView()).queryOrderFailed(res);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    ((CashierH5View) getView()).hideDialog();
                }
            }
        });
    }

    /**
     * Has the server that took a PayPal payment verify it against the order bsOrder, then asks for
     * the order's state. An order the server cannot verify yet stays in PaypalPayHelper's queue,
     * which retries it.
     */
    public void checkPaypalOrder(String host, final String bsOrder, String paymentId) {
        // Unlike the other two requests, this shows no dialog; the queryPayOrder that follows
        // shows its own.
        if (isNotViewAttached()) {
            return;
        }
        Map<String, Object> params = userParams();
        params.put("bs_trade_no", bsOrder);
        params.put("payment_id", paymentId);
        // host is handed to the model together with the request.
        paypalVerifyModel.execute(host, params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The outcome is only logged; the state query below decides what the view is told.
                UserInfoUtils.logData("paypal_verify", data);
            }

            @Override
            public void onFailure(String message, int code) {
                UserInfoUtils.logData("paypal_verify_failed", code + " " + message);
            }

            @Override
            public void onComplete() {
                // Runs whether verification succeeded or failed. queryPayOrder returns at once if
                // the view has detached in the meantime.
                queryPayOrder(bsOrder);
            }
        });
    }

    /** The user's uid and access key, which every order request carries. */
    private Map<String, Object> userParams() {
        // A new map on each call, so keys a caller adds for one request never carry over to the
        // next.
        Map<String, Object> params = new HashMap<>();
        if (userInfo != null) {
            params.put("uid", userInfo.uid);
            params.put("access_key", userInfo.access_key);
        }
        return params;
    }
}
