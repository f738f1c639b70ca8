package com.calvalio.yyx_cashier;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.yyx_cashier.model.YyxAddOrderResModel;
import com.calvalio.yyx_cashier.model.YyxQueryOrderResModel;
import com.calvalio.yyx_cashier.mvp.YyxCashierH5Presenter;
import com.calvalio.yyx_cashier.mvp.YyxCashierH5View;

import copy.google.json.JSON;

import java.util.Locale;

/**
 * The cashier of one order when the game runs on a cloud-game platform. It places the game's
 * order ("key_req", for the user "model") with the server, hands the placed order to the
 * platform's cashier, and when the platform ends the payment asks the server for the order's
 * state. A paid order reports code "0" with the SDK's order number under "key_pay"; an order the
 * platform ended unpaid, or a cashier closed unpaid, reports the pay close (6001); an order that
 * cannot be placed reports the server's code and message.
 */
@Route(path = "/gsc_cloud_cashier_library/YyxCashierH5Activity")
public class YyxCashierH5Activity extends BaseActivity<YyxCashierH5Presenter> implements YyxCashierH5View {
    private static final String KEY_PAY = "key_pay";
    /** The pay type the cashier asks the platform for. */
    private static final String PAY_TYPE = "cloud_game";

    public OrderReqModel orderReq;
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

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_cashier_h5");
    }

    @Override
    public void initView() {
        orderReq = getIntent().getParcelableExtra("key_req");
        userInfo = getIntent().getParcelableExtra("model");
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        productText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_cashier_product"));
        moneyText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_cashier_money"));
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
        mPresenter = new YyxCashierH5Presenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void initEvent() {
        closeButton.setOnClickListener(clickListener);
        mPresenter.createOrder(orderReq, userInfo);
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

    /** Leaves the cashier: a placed order is asked for once more; otherwise payment is closed. */
    public void close() {
        if (TextUtils.isEmpty(bsTradeNo)) {
            reportClose();
            return;
        }
        closing = true;
        mPresenter.queryPayOrder(bsTradeNo, PAY_TYPE, userInfo);
    }

    @Override
    public void addOrderSuccess(YyxAddOrderResModel res) {
        bsTradeNo = res.order_no;
        mPresenter.startPay(new JSON().toJson(res), PAY_TYPE);
    }

    @Override
    public void addOrderFailed(YyxAddOrderResModel res, boolean retry) {
        ToastUtils.showToast(res.custom_message);
        report(new CallBackModel(res.code, res.custom_message, ""));
    }

    /**
     * The platform ended the payment: the server's state of the order decides. A payment the
     * platform did not complete closes the cashier when the order is still unpaid.
     */
    @Override
    public void payFinish(int code, String message, String payType) {
        closing = code != 0;
        mPresenter.queryPayOrder(bsTradeNo, payType, userInfo);
    }

    @Override
    public void queryOrderSuccess(YyxQueryOrderResModel res, String payType) {
        if (res.isPaid()) {
            report(new CallBackModel("0", "支付成功", bsTradeNo));
        } else if (closing) {
            reportClose();
        } else {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_cashier_unpaid")));
        }
    }

    @Override
    public void queryOrderFailed(YyxQueryOrderResModel res, String payType) {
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
