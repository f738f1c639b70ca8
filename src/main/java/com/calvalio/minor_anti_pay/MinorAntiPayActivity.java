/*
 * Runs a check before payment to decide whether an order may go on to the H5 cashier. The router
 * injects orderReq and userInfo before the lifecycle hooks use them. initEvent wires the submit
 * button and asks the presenter to check. The presenter answers through onCheckSuccess or
 * onCheckFailed. Two failure codes reveal a tip and turn the submit button into a payment-close
 * action. One other code closes payment at once, and every other outcome goes to the cashier. Each
 * path to the cashier first records a can_pay event with result 1.
 */
package com.calvalio.minor_anti_pay;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.minor_anti_pay.model.AntiPayResModel;
import com.calvalio.minor_anti_pay.mvp.AntiPayPresenter;
import com.calvalio.minor_anti_pay.mvp.AntiPayView;

@Route(path = "/gsc_minor_anti_pay_library/MinorAntiPayActivity")
public class MinorAntiPayActivity extends BaseActivity<AntiPayPresenter> implements AntiPayView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays true until a blocking failure code arrives; it decides what the submit button does.
     */
    public boolean canContinue = true;
    public TextView payTipText;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    /**
     * Set by the router injector from the "key_req" extra; every tracking call reads it, so it
     * must be present.
     */
    public OrderReqModel orderReq;
    public LinearLayout rootLayout;
    public TextView smallTitleText;
    public LinearLayout smallTitleLayout;
    public TextView submitButton;
    public UserInfoModel userInfo;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15535, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The layout is looked up by name at runtime, so the name must match a packaged resource.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_minor_anti_pay");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15536, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each view is found by its resource name; a renamed id gives null and a crash on first
        // use.
        this.rootLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gsc_anti_pay_root"));
        this.payTipText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_health_pay"));
        this.submitButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_health_pay_submit"));
        this.backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        this.closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        this.logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        this.smallTitleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        this.smallTitleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15537, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.submitButton.setOnClickListener(this.clickListener);
        // The check starts only after the click listener is set.
        initData();
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.mPresenter.requestAntiPay(this.orderReq);
    }

    @Override
    public void onCustomClicks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15540, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The id is resolved by name on every click and compared with the clicked view.
        if (view.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_health_pay_submit")) {
            // False only after a blocking failure code, so the button then closes payment instead
            // of opening the cashier.
            if (this.canContinue) {
                navigateToCashier();
            } else {
                callback2GamePayClose();
            }
        }
    }

    @Override
    public void onCheckSuccess(AntiPayResModel antiPayResModel) {
        if (PatchProxy.proxy(new Object[]{antiPayResModel}, this, changeQuickRedirect, false, 15542, new Class[]{AntiPayResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // On success the code and message are logged and the cashier opens directly; the tip
        // layout is never shown.
        logData("check_anti", "pay", "1", this.userInfo, "0", "", antiPayResModel.code + "", antiPayResModel.message, "", "", "", "", this.orderReq, "");
        navigateToCashier();
    }

    @Override
    public void onCheckFailed(AntiPayResModel antiPayResModel) {
        if (PatchProxy.proxy(new Object[]{antiPayResModel}, this, changeQuickRedirect, false, 15543, new Class[]{AntiPayResModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null model or an empty limit_message skips tracking and both code checks, so such a
        // failure still falls through to the cashier.
        if (antiPayResModel != null && !TextUtils.isEmpty(antiPayResModel.limit_message)) {
            EventTracker.track("pay", "can_pay", EventType.API, new TrackParamsBuilder().put("out_trade_no", this.orderReq.getOut_trade_no()).put("role", this.orderReq.getRole()).put("result", "0").put("code", antiPayResModel.code).put("message", antiPayResModel.custom_message).build());
            logData("check_anti", "pay", "1", this.userInfo, "0", "", antiPayResModel.code + "", antiPayResModel.custom_message, "", "", "", "", this.orderReq, "");
            // Codes are compared as strings, so the model's code must be the exact decimal text.
            if (TextUtils.equals(antiPayResModel.code, String.valueOf(500027)) || TextUtils.equals(antiPayResModel.code, String.valueOf(500030))) {
                this.canContinue = false;
                // The root becomes visible only on this path, and it stays there waiting for the
                // submit button.
                this.rootLayout.setVisibility(View.VISIBLE);
                // limit_message goes through CommonTools.str2Html and then Html.fromHtml, so it
                // may contain markup.
                this.payTipText.setText(Html.fromHtml(CommonTools.str2Html(antiPayResModel.limit_message)));
                return;
            }
            if (TextUtils.equals(antiPayResModel.code, String.valueOf(720002))) {
                // This code closes payment without showing the tip or opening the cashier.
                callback2GamePayClose();
                return;
            }
        }
        // Reached on a null model, an empty limit_message or any code other than the three above.
        navigateToCashier();
    }

    public final void navigateToCashier() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTracker.track("pay", "can_pay", EventType.API, new TrackParamsBuilder().put("out_trade_no", this.orderReq.getOut_trade_no()).put("role", this.orderReq.getRole()).put("result", "1").build());
        finishAll();
        // Both branches pass the order under "key_req" and the user under "model"; only the route
        // and the is_cloud_game flag differ.
        if (CommonTools.isCloudGame() || CommonTools.isCloudGameEnv()) {
            Router.getInstance().build("/gsc_cloud_cashier_library/YyxCashierH5Activity").withParcelable("key_req", this.orderReq).withParcelable("model", this.userInfo).navigation();
            EventTracker.track("pay", "cashier_page", EventType.VIEW, new TrackParamsBuilder().put("out_trade_no", this.orderReq.getOut_trade_no()).put("role", this.orderReq.getRole()).put("is_cloud_game", "1").build());
            return;
        }
        Router.getInstance().build("/gsc_cashier_h5_library/CashierH5Activity").withParcelable("key_req", this.orderReq).withParcelable("model", this.userInfo).navigation();
        EventTracker.track("pay", "cashier_page", EventType.VIEW, new TrackParamsBuilder().put("out_trade_no", this.orderReq.getOut_trade_no()).put("role", this.orderReq.getRole()).put("is_cloud_game", "0").build());
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The back and close icons are made INVISIBLE, which keeps their layout space while hiding
        // them. This leaves the submit button as the screen's own way out.
        this.logoImage.setVisibility(View.GONE);
        this.smallTitleLayout.setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.INVISIBLE);
        this.closeButton.setVisibility(View.INVISIBLE);
        this.smallTitleText.setText(ResourceUtil.getStringId(this.mContext, "gsc_string_prompt"));
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15539, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base setup runs first; the presenter it may create is then replaced. The new
        // presenter gets the page and service names and is bound to this view for the check
        // callbacks.
        super.setPresenter();
        this.mPresenter = new AntiPayPresenter();
        ((AntiPayPresenter) this.mPresenter).setPageName(this.pageName);
        ((AntiPayPresenter) this.mPresenter).setServiceName(this.serviceName);
        ((AntiPayPresenter) this.mPresenter).bindAntiPayView(this);
    }
}
