package com.calvalio.cashier_h5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.base.utils.compat.GSCContextCompat;
import com.calvalio.cashier_h5.manager.PayLogHelper;
import com.calvalio.cashier_h5.model.AddPayOrderResModel;
import com.calvalio.cashier_h5.model.QueryPayOrderResModel;
import com.calvalio.cashier_h5.mvp.CashierH5Presenter;
import com.calvalio.cashier_h5.mvp.CashierH5View;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import copy.google.json.JSON;

import java.util.Locale;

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
public class CashierH5Activity extends BaseActivity<CashierH5Presenter> implements CashierH5View {
    private static final String KEY_PAY = "key_pay";
    private static final String ACTION_WEI_PAY = "wei_pay";

    /** Set by the router injector from the "key_req" extra. */
    public OrderReqModel orderReq;
    /** Set by the router injector from the "model" extra. */
    public UserInfoModel userInfo;
    /** The SDK's order number, once the order is placed. */
    public String bsTradeNo;
    /** True while the state asked for decides whether the cashier closes. */
    public boolean closing;
    /** True once the result has gone to the game; later answers are dropped. */
    public boolean reported;

    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleText;
    public TextView productText;
    public TextView moneyText;
    public WebView payPage;

    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPayAppResult(intent.getIntExtra("wei_pay_result", BaseWXEntryActivity.WEI_PAY_RESULT_UNKNOWN_ERROR),
                    intent.getStringExtra("wei_pay_result_message"));
        }
    };

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_cashier_h5");
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        productText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_cashier_product"));
        moneyText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_cashier_money"));
        payPage = (WebView) findViewById(ResourceUtil.getId(mContext, "wv_gsc_cashier"));
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_cashier_title"));
        backButton.setVisibility(View.INVISIBLE);
        productText.setText(orderReq.getProduct_name());
        moneyText.setText(getString(ResourceUtil.getStringId(mContext, "gsc_string_cashier_money"),
                String.format(Locale.ROOT, "%.2f", orderReq.getMoney() / 100.0)));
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
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            close();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Leaves the cashier: a placed order is asked for once more, so a payment made just before
     * still counts; otherwise payment is closed.
     */
    public void close() {
        if (TextUtils.isEmpty(bsTradeNo)) {
            reportClose();
            return;
        }
        closing = true;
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
                PayReq req = new JSON().fromJson(payReq, PayReq.class);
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
            report(new CallBackModel("0", "支付成功", bsTradeNo));
        } else if (closing) {
            reportClose();
        } else {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_cashier_unpaid")));
        }
    }

    @Override
    public void queryOrderFailed(QueryPayOrderResModel res) {
        if (closing) {
            reportClose();
        } else {
            ToastUtils.showToast(res.custom_message);
        }
    }

    private void reportClose() {
        if (!reported) {
            reported = true;
            callback2GamePayClose();
        }
    }

    private void report(CallBackModel model) {
        if (!reported) {
            reported = true;
            UserInfoUtils.callback2Game(KEY_PAY, model);
        }
    }
}
