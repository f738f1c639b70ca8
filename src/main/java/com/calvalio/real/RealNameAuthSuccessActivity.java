/*
 * Shows the screen confirming a successful real-name check and decides where the user goes next.
 * The matching $$Router$$Autowired injector fills its fields from the Intent. initTitle and
 * initEvent use the views that initView looks up, so initView has to run before them. The know
 * button is the only way out: depending on fromSource, onCustomClicks either reopens the payment
 * flow or just calls finishAll, while the back key does nothing.
 */
package com.calvalio.real;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.FlowController;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.real.model.RealNameResModel;

/**
 * 实名认证成功页面
 */
@Route(path = "/gsc_realname_auth_library/RealNameAuthSuccessActivity")
public class RealNameAuthSuccessActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 实名认证成功，知道了 按钮
     */
    public TextView knowButton;
    /**
     * 返回按钮
     */
    public ImageView backButton;
    /**
     * 关闭按钮
     */
    public ImageView closeButton;
    /**
     * 实名接口返回Model
     */
    public RealNameResModel realNameResult;
    /**
     * 实名接口传入参数Model
     */
    public UserInfoModel userInfo;
    /**
     * 支付订单参数Model
     */
    public OrderReqModel orderInfo;
    /**
     * 来源
     */
    public String fromSource;

    @Override
    public int initLayout() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17166,
                new Class[0], int.class);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_auth_success");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17167, new Class[0], void.class).isSupported) {
            return;
        }
        knowButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_auth_success_know"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17170, new Class[0], void.class).isSupported) {
            return;
        }
        // INVISIBLE hides both title buttons but keeps their space in the title bar layout.
        backButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCustomClicks(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17169, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_auth_success_know")) {
            // Example: fromSource "key_from_pay" with a non-null orderInfo calls finishAll and
            // opens MinorAntiPayActivity with the order and user. "key_from_pay" with a null
            // orderInfo, or any source other than "key_from_anti" or "key_from_login" (the login
            // flow goes on), does nothing on click.
            if (orderInfo != null && TextUtils.equals(fromSource, "key_from_pay")) {
                finishAll();
                Router.getInstance().build("/gsc_minor_anti_pay_library/MinorAntiPayActivity")
                        .withParcelable("key_req", orderInfo)
                        .withParcelable("model", userInfo)
                        .navigation();
            } else if (TextUtils.equals(fromSource, "key_from_anti")) {
                finishAll();
            } else if (TextUtils.equals(fromSource, "key_from_login")) {
                finishAll();
                FlowController.getInstance().stepFinished();
            }
        }
    }

    /**
     * The override is empty, so the system back key cannot leave this screen and the know button
     * is the only exit.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17168, new Class[0], void.class).isSupported) {
            return;
        }
        // Only the know button is registered, so onCustomClicks only has to handle its id.
        knowButton.setOnClickListener(clickListener);
    }
}
