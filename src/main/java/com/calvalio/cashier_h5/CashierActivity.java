package com.calvalio.cashier_h5;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;

import java.util.Locale;

/**
 * What the cashiers share: the order (orderReq, for userInfo), the title with the order's product
 * and amount, the close button and back key that leave it, and the one result each reports to the
 * game. A subclass places the order (bsTradeNo) and asks the server for its state (queryOrder); a
 * paid order reports code "0" with the SDK's order number under "key_pay", and an order still
 * unpaid when the cashier closes reports the pay close (6001).
 */
public abstract class CashierActivity<P extends BasePresenter> extends BaseActivity<P> {
    private static final String KEY_PAY = "key_pay";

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

    /** Asks the server for the state of the placed order. */
    protected abstract void queryOrder();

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
        queryOrder();
    }

    /** The server's state of the order: paid reports it; unpaid closes, or is shown while open. */
    protected void orderAnswered(boolean paid) {
        if (paid) {
            report(new CallBackModel("0", "支付成功", bsTradeNo));
        } else if (closing) {
            reportClose();
        } else {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_cashier_unpaid")));
        }
    }

    /** The order's state could not be had: a closing cashier closes, an open one shows why. */
    protected void orderNotAnswered(String message) {
        if (closing) {
            reportClose();
        } else {
            ToastUtils.showToast(message);
        }
    }

    protected void reportClose() {
        if (!reported) {
            reported = true;
            callback2GamePayClose();
        }
    }

    protected void report(CallBackModel model) {
        if (!reported) {
            reported = true;
            UserInfoUtils.callback2Game(KEY_PAY, model);
        }
    }
}
