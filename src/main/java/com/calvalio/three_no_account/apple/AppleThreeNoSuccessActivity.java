/*
 * Confirms a phone bind and closes the whole flow. The mobile number and the bound user come in as
 * extras, and the services come from the router injector. Back, close and the system back key are
 * all turned off, so the only way out is the confirm button. That button ends every screen, tells
 * the route process the flow is cancelled, and starts the auto step of FlowController.
 */
package com.calvalio.three_no_account.apple;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.FlowController;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;

@Route(path = "/gsc_three_no_account_library/AppleThreeNoSuccessActivity")
public class AppleThreeNoSuccessActivity extends BaseActivity {

    public ImageView closeIcon;

    public ImageView backIcon;

    public ImageView logoIcon;
    public LinearLayout titleSmallLayout;
    public TextView titleSmallText;

    /**
     * Set from the "mobile" extra and shown inside the success tip.
     */
    public String mobile; //手机号

    public UserInfoModel userInfo;

    public ICommonService commonService;
    public UserInfoService userInfoService;
    /**
     * Injected from the "/auth/triple_no" route and told about the cancel on confirm.
     */
    public RouteProcessService routeProcessService;
    public TextView tipText;
    public TextView knownButton;

    @Override
    public void initEvent() {
        knownButton.setOnClickListener(clickListener);
        initData();
    }

    public final void initData() {
        // The number is placed between a left and a right string resource, so both parts can be
        // translated around it.
        String login = getString(ResourceUtil.getStringId(mContext, "gsc_string_apple_bind_success_l")) + mobile + getString(ResourceUtil.getStringId(mContext, "gsc_string_apple_bind_success_r"));
        tipText.setText(login);
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_no_three_success");
    }

    @Override
    public void initTitle() {
        logoIcon.setVisibility(View.GONE);
        titleSmallLayout.setVisibility(View.VISIBLE);
        // INVISIBLE hides both icons and keeps their space in the title bar.
        backIcon.setVisibility(View.INVISIBLE);
        closeIcon.setVisibility(View.INVISIBLE);
        titleSmallText.setText(ResourceUtil.getStringId(mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void initView() {
        tipText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_tip_success"));
        knownButton = findViewById(ResourceUtil.getId(mContext, "tv_gs_apple_bind_success_known"));
        backIcon = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeIcon = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoIcon = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleSmallLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleSmallText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    /**
     * Left empty so the back key cannot leave the screen without going through the confirm button.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onCustomClicks(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gs_apple_bind_success_known")) {
            // Screens are closed first, then the route process is told of the cancel, and then the
            // auto flow is started.
            finishAll();
            routeProcessService.notifyCancel();
            FlowController.getInstance().startFlow("auto");
        }
    }
}
