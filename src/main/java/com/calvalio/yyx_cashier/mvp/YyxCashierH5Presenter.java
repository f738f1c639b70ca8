/*
 * Drives an H5 cashier screen through two server round trips and one SDK payment call: createOrder
 * posts the order fields, startPay hands pay info to the cloud-game SDK, and queryPayOrder asks
 * the server for an order's state. Each network call shows the view's dialog first and hides it in
 * onComplete. Every view callback is guarded by isViewAttached, so results that arrive after the
 * view detaches are dropped. Requests only proceed while a view is attached, which is also when
 * the models receive their service and page names.
 */
package com.calvalio.yyx_cashier.mvp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.base.router.launcher.Router;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ILogService;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.yyx.base.CloudGamePayCallback;
import com.calvalio.yyx.base.CloudGameSdk;
import com.calvalio.yyx_cashier.model.YyxAddOrderResModel;
import com.calvalio.yyx_cashier.model.YyxQueryOrderResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class YyxCashierH5Presenter extends BasePresenter {
    /**
     * Lets onPayFinish post its result so the view is always updated on the main thread, whatever
     * thread the SDK calls back on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Order-creation model; its service and page names are set in bindView.
     */
    private YyxCashierH5Model h5Model = new YyxCashierH5Model();
    /**
     * Order-query model, configured in bindView the same way as h5Model.
     */
    private YyxQueryOrderModel queryOrderModel = new YyxQueryOrderModel();

    /**
     * Casts to YyxCashierH5View, so binding any other BaseView throws ClassCastException.
     */
    @Override
    public void attachView(BaseView iView) {
        bindView((YyxCashierH5View) iView);
    }

    /**
     * Attaches first, then copies the presenter's serviceName and pageName into both models, so
     * every rebind refreshes them.
     */
    public void bindView(YyxCashierH5View view) {
        super.attachView(view);
        h5Model.setServiceName(serviceName);
        h5Model.setPageName(pageName);
        queryOrderModel.setServiceName(serviceName);
        queryOrderModel.setPageName(pageName);
    }

    /**
     * Maps the order request and user credentials onto the server's field names. mid comes from
     * sdkUid, and zone_id comes from the static UpDataModel server id rather than from params.
     * Null getters are stored as null values in the HashMap.
     */
    private Map<String, Object> params2Map(String sdkUid, OrderReqModel params,
                                           UserInfoModel userInfoModel) {
        Map<String, Object> commonParamMap = new HashMap<>();
        commonParamMap.put("mid", sdkUid);
        commonParamMap.put("username", params.getUsername());
        commonParamMap.put("origin_uid", params.getOrigin_uid());
        commonParamMap.put("role", params.getRole());
        commonParamMap.put("zone_id", UpDataModel.getServer_id());
        commonParamMap.put("money", params.getMoney());
        commonParamMap.put("game_money", params.getGame_money());
        commonParamMap.put("out_trade_no", params.getOut_trade_no());
        commonParamMap.put("item_name", params.getProduct_name());
        commonParamMap.put("item_desc", params.getProduct_desc());
        commonParamMap.put("extension_info", params.getExtension_info());
        commonParamMap.put("notify_url", params.getNotify_url());
        commonParamMap.put("order_sign", params.getOrder_sign());
        commonParamMap.put("uid", userInfoModel.uid);
        commonParamMap.put("access_key", userInfoModel.access_key);
        commonParamMap.put("product_id", params.getProduct_id());
        return commonParamMap;
    }

    public void createOrder(OrderReqModel params,
                            UserInfoModel userInfoModel) {
        if (isNotViewAttached()) {
            return;
        }
        ((YyxCashierH5View) getView()).showDialog();
        // userInfoModel.uid is passed as sdkUid, so the mid and uid fields always carry the same
        // value.
        final Map<String, Object> commonParamMap = params2Map(userInfoModel.uid, params, userInfoModel);
        h5Model.executeWithBackups(commonParamMap, null,
                new ModelCallback<String>() {
                    @Override
                    public void onSuccess(String simpleByteResponse) {
                        handleOrderResponse(simpleByteResponse);
                    }

                    // Sorts a response into one of three outcomes: code "0" is a success, any
                    // other code is a server rejection, and a parse error lands in the catch
                    // block.
                    private void handleOrderResponse(String simpleByteResponse) {
                        try {
                            YyxAddOrderResModel orderResModel =
                                    new Gson().fromJson(simpleByteResponse, YyxAddOrderResModel.class);
                            // 服务器以code是否为0返回
                            if (TextUtils.equals("0", orderResModel.code)) {
                                if (isViewAttached()) {
                                    ((YyxCashierH5View) getView()).addOrderSuccess(orderResModel);
                                }
                            } else {
                                // Builds the user-facing message from the server's own texts and
                                // the code before the view sees it. The retry flag is false for
                                // server rejections, whereas transport and parse failures pass
                                // true.
                                orderResModel.custom_message = ErrorFactory.create(orderResModel.server_message, orderResModel.message, orderResModel.code);
                                if (isViewAttached()) {
                                    ((YyxCashierH5View) getView()).addOrderFailed(orderResModel, false);
                                }
                            }
                        } catch (Throwable e) {
                            // Any Throwable lands here, including a NullPointerException when
                            // fromJson yields null and orderResModel.code is read. The view then
                            // gets a fixed fallback message with code "-11".
                            UserInfoUtils.logExData("pay", e);
                            YyxAddOrderResModel orderResModel = new YyxAddOrderResModel();
                            orderResModel.custom_message = "前方拥堵请稍候";
                            orderResModel.code = String.valueOf(-11);
                            if (isViewAttached()) {
                                ((YyxCashierH5View) getView()).addOrderFailed(orderResModel, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // Wraps the transport error in a fresh result model; for example, code 404
                        // becomes the string "404".
                        YyxAddOrderResModel orderResModel = new YyxAddOrderResModel();
                        orderResModel.custom_message = error;
                        orderResModel.code = String.valueOf(code);
                        if (isViewAttached()) {
                            ((YyxCashierH5View) getView()).addOrderFailed(orderResModel, true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the dialog shown at the start; this relies on the model calling
                        // onComplete after either onSuccess or onFailure.
                        if (isViewAttached()) {
                            ((YyxCashierH5View) getView()).hideDialog();
                        }
                    }
                });
    }

    /**
     * Unlike the server calls, this method neither checks attachment nor shows a dialog. Its only
     * output is the view's payFinish callback.
     */
    public void startPay(String sdkPayInfo, String payType) {
        CloudGameSdk.getInstance().pay2(sdkPayInfo, payType, new CloudGamePayCallback() {
            @Override
            public void onPayFinish(int code, String message, String payType) {
                Log.i("YyxCashierH5Presenter", "payFinish: code: " + code + " message: " + message + " payType: " + payType);
                // Deliver the result to the view on the main thread
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The attachment check runs inside the posted Runnable, so a view that
                        // detaches before the post executes is skipped.
                        if (isViewAttached()) {
                            ((YyxCashierH5View) getView()).payFinish(code, message, payType);
                        }
                    }
                });
            }

            @Override
            public void onReportTrack(String lastMessage, Map<String, String> paras) {
                // Adds msg to the SDK's own map before logging it under the cloud_game_report
                // event. The log service is looked up through the Router on every report.
                paras.put("msg", lastMessage);
                ILogService logService = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
                logService.logData("cloud_game_report", "cloudgame", "3", paras);
            }

            // Pay-start and init messages from the SDK are ignored.
            @Override
            public void onPayStart(int statusCode, String reportFlows, String curFlowName) {

            }

            @Override
            public void messageInit(int statusCode, String curFlowName, String message) {

            }
        });
    }

    /**
     * Follows the same dialog and guard pattern as createOrder. payType is not sent to the server;
     * it is only echoed back to the view with the result.
     */
    public void queryPayOrder(String orderNo, final String payType, UserInfoModel userInfoModel) {
        Log.i("YyxCashierH5Presenter", "queryPayOrder: ");
        if (isNotViewAttached()) {
            return;
        }
        ((YyxCashierH5View) getView()).showDialog();
        Map<String, Object> multiEntityMap = buildQueryParams(orderNo, userInfoModel);
        queryOrderModel.execute(multiEntityMap, new ModelCallback<String>() {

            @Override
            public void onSuccess(String simpleByteResponse) {
                handleQueryResponse(simpleByteResponse);
            }

            // Unlike the order path, every query failure goes through queryOrderFailed with
            // payType, and there is no retry flag.
            private void handleQueryResponse(String simpleByteResponse) {
                Log.i("YyxCashierH5Presenter", "querySuccess: " + simpleByteResponse);
                try {
                    YyxQueryOrderResModel orderQueryResModel = new Gson().fromJson(
                            simpleByteResponse, YyxQueryOrderResModel.class);
                    // 服务器以code是否为0返回
                    if (TextUtils.equals("0", orderQueryResModel.code)) {
                        if (isViewAttached()) {
                            ((YyxCashierH5View) getView()).queryOrderSuccess(orderQueryResModel, payType);
                        }
                    } else {
                        orderQueryResModel.custom_message = ErrorFactory.create(orderQueryResModel.server_message, orderQueryResModel.message, orderQueryResModel.code);
                        if (isViewAttached()) {
                            ((YyxCashierH5View) getView()).queryOrderFailed(orderQueryResModel, payType);
                        }
                    }
                } catch (Throwable e) {
                    // The same fallback as order creation applies: a parse error or null result
                    // yields code "-11" with the fixed message.
                    UserInfoUtils.logExData("pay", e);
                    YyxQueryOrderResModel orderQueryResModel = new YyxQueryOrderResModel();
                    orderQueryResModel.custom_message = "前方拥堵请稍候";
                    orderQueryResModel.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        ((YyxCashierH5View) getView()).queryOrderFailed(orderQueryResModel, payType);
                    }
                }
            }

            @Override
            public void onFailure(String error, int code) {
                // Transport failures keep the model's error text and numeric code, converted to a
                // string.
                Log.i("YyxCashierH5Presenter", "queryFailure: " + error + " code: " + code);
                YyxQueryOrderResModel orderQueryResModel = new YyxQueryOrderResModel();
                orderQueryResModel.custom_message = error;
                orderQueryResModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    ((YyxCashierH5View) getView()).queryOrderFailed(orderQueryResModel, payType);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    ((YyxCashierH5View) getView()).hideDialog();
                }
            }
        });
    }

    /**
     * The query carries only the order number and the user's credentials.
     */
    private Map<String, Object> buildQueryParams(String orderNo, UserInfoModel userInfoModel) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("order_no", orderNo);
        paramMap.put("uid", userInfoModel.uid);
        paramMap.put("access_key", userInfoModel.access_key);
        return paramMap;
    }

}
