package com.calvalio.yyx_cashier;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.cashier_h5.CashierActivity;
import com.calvalio.yyx_cashier.model.YyxAddOrderResModel;
import com.calvalio.yyx_cashier.model.YyxQueryOrderResModel;
import com.calvalio.yyx_cashier.mvp.YyxCashierH5Presenter;
import com.calvalio.yyx_cashier.mvp.YyxCashierH5View;

import com.google.gson.Gson;

/**
 * The cashier of one order when the game runs on a cloud-game platform. It places the game's
 * order ("key_req", for the user "model") with the server, hands the placed order to the
 * platform's cashier, and when the platform ends the payment asks the server for the order's
 * state. A paid order reports code "0" with the SDK's order number under "key_pay"; an order the
 * platform ended unpaid, or a cashier closed unpaid, reports the pay close (6001); an order that
 * cannot be placed reports the server's code and message.
 */
@Route(path = "/gsc_cloud_cashier_library/YyxCashierH5Activity")
public class YyxCashierH5Activity extends CashierActivity<YyxCashierH5Presenter> implements YyxCashierH5View {
    /** The pay type the cashier asks the platform for. */
    private static final String PAY_TYPE = "cloud_game";

    @Override
    public void initView() {
        orderReq = getIntent().getParcelableExtra("key_req");
        userInfo = getIntent().getParcelableExtra("model");
        super.initView();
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
    protected void queryOrder() {
        mPresenter.queryPayOrder(bsTradeNo, PAY_TYPE, userInfo);
    }

    @Override
    public void addOrderSuccess(YyxAddOrderResModel res) {
        bsTradeNo = res.order_no;
        mPresenter.startPay(new Gson().toJson(res), PAY_TYPE);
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
        orderAnswered(res.isPaid());
    }

    @Override
    public void queryOrderFailed(YyxQueryOrderResModel res, String payType) {
        orderNotAnswered(res.custom_message);
    }
}
