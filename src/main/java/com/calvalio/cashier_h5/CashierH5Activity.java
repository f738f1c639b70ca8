package com.calvalio.cashier_h5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.compat.GSCContextCompat;
import com.calvalio.cashier_h5.manager.PayLogHelper;
import com.calvalio.cashier_h5.model.AddPayOrderResModel;
import com.calvalio.cashier_h5.model.QueryPayOrderResModel;
import com.calvalio.cashier_h5.mvp.CashierH5Presenter;
import com.calvalio.cashier_h5.mvp.CashierH5View;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.google.gson.Gson;

/**
 * The cashier of one order. It places the game's order (orderReq, for userInfo) with the server
 * and loads the order's cashier page, whose script object GscCashier (this screen's
 * JavascriptInterface methods) pays with WeChat (a PayReq to WeChat, whose result comes back as the
 * "wei_pay" broadcast of the WeChat entry screen) or hands on a PayPal payment (PaypalPayHelper,
 * whose queue of unverified PayPal orders it starts). Either makes it ask for the order's state. A
 * paid order reports code "0" with the SDK's order number under "key_pay"; an order still unpaid
 * after WeChat's result, or when the cashier is closed, reports the pay close (6001). An order
 * that cannot be placed reports the server's code and message.
 */
@Route(path = "/gsc_cashier_h5_library/CashierH5Activity")
public class CashierH5Activity extends CashierActivity<CashierH5Presenter> implements CashierH5View {
    private static final String ACTION_WEI_PAY = "wei_pay";

    public WebView payPage;

    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPayAppResult(intent.getIntExtra("wei_pay_result", BaseWXEntryActivity.WEI_PAY_RESULT_UNKNOWN_ERROR),
                    intent.getStringExtra("wei_pay_result_message"));
        }
    };

    @Override
    public void initView() {
        super.initView();
        payPage = (WebView) findViewById(ResourceUtil.getId(mContext, "wv_gsc_cashier"));
    }

    @Override
    public void setPresenter() {
        mPresenter = new CashierH5Presenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void initEvent() {
        closeButton.setOnClickListener(clickListener);
        IntentFilter filter = new IntentFilter(ACTION_WEI_PAY);
        GSCContextCompat.registerReceiver(this, payResultReceiver, filter);
        if (PaypalPayHelper.orderManager == null) {
            PaypalPayHelper.initOrderManager(getApplicationContext());
        }
        payPage.getSettings().setJavaScriptEnabled(true);
        payPage.addJavascriptInterface(this, "GscCashier");
        mPresenter.addPayOrder(orderReq, userInfo);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    @Override
    protected void queryOrder() {
        mPresenter.queryPayOrder(bsTradeNo);
    }

    /**
     * The page's WeChat pay: payReq is the JSON of the order's PayReq as the server signed it, which
     * goes to WeChat under its app id. WeChat that cannot take it is shown as a failure.
     */
    @JavascriptInterface
    public void wechatPay(final String payReq) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayReq req = new Gson().fromJson(payReq, PayReq.class);
                UpDataModel.wxappid = req.appId;
                IWXAPI api = WXAPIFactory.createWXAPI(CashierH5Activity.this, req.appId);
                if (!api.registerApp(req.appId) || !api.sendReq(req)) {
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_cashier_failed")));
                }
            }
        });
    }

    /** The page's PayPal payment paymentId of the order, taken by the server at host. */
    @JavascriptInterface
    public void paypal(final String host, final String paymentId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaypalPayHelper.payWithPaypal(host, CashierH5Activity.this, paymentId, bsTradeNo);
            }
        });
    }

    /**
     * A pay app's result: the server's state of the order alone decides. A cancel or a failure is
     * shown, and the cashier then closes when the order is still unpaid.
     */
    public void onPayAppResult(int code, String message) {
        if (TextUtils.isEmpty(bsTradeNo)) {
            return;
        }
        if (code == BaseWXEntryActivity.WEI_PAY_RESULT_SUCCESS) {
            PayLogHelper.logPayEvent("cashier_h5", bsTradeNo, "wechat");
        } else if (code == BaseWXEntryActivity.WEI_PAY_RESULT_CANCEL) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_cashier_cancel")));
        } else {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_cashier_failed")));
        }
        closing = code != BaseWXEntryActivity.WEI_PAY_RESULT_SUCCESS;
        mPresenter.queryPayOrder(bsTradeNo);
    }

    @Override
    public void addOrderSuccess(AddPayOrderResModel res) {
        bsTradeNo = res.order_no;
        payPage.loadUrl(res.cashier_url);
        logData("add_pay_order", "pay", "1", userInfo, "0", "", res.code, res.message, "", "", "", bsTradeNo, orderReq, "");
    }

    @Override
    public void addOrderFailed(AddPayOrderResModel res) {
        logData("add_pay_order", "pay", "0", userInfo, res.code, res.custom_message, res.code, res.message, "", "", "", "", orderReq, "");
        ToastUtils.showToast(res.custom_message);
        report(new CallBackModel(res.code, res.custom_message, ""));
    }

    @Override
    public void queryOrderSuccess(QueryPayOrderResModel res) {
        if (res.isPaid()) {
            logData("pay_result", "pay", "1", userInfo, "0", "", res.code, res.message, "", "", "", bsTradeNo, orderReq, "");
        }
        orderAnswered(res.isPaid());
    }

    @Override
    public void queryOrderFailed(QueryPayOrderResModel res) {
        orderNotAnswered(res.custom_message);
    }
}
