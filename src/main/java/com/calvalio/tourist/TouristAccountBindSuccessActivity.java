/*
 * Confirms a finished phone bind and decides where the user goes next. The launch intent supplies
 * the user model, mobile, order and keyFrom, and initData shows the number between two message
 * strings. The back key and the back and close icons are disabled, so the confirm button is the
 * only way out. Its handler checks, in order, real-name auth, a pay entry with an order and an
 * anti entry. Otherwise it saves the user and tells the route service the upgrade is done.
 */
package com.calvalio.tourist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.SdkConfig;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;

@Route(path = "/gsc_tourist_library/TouristAccountBindSuccessActivity")
public class TouristAccountBindSuccessActivity extends BaseActivity {

    public UserInfoModel userInfo;

    public String mobile;

    public String keyFrom;//标记来自哪里的升级，然后再根据入口标记回跳

    public OrderReqModel orderReq;

    public TextView tipView;
    public TextView knownButton;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoView;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleView;

    public UserInfoService userInfoService;

    public final void initData() {
        String content = getString(ResourceUtil.getStringId(mContext, "gsc_string_tourist_bind_success_l"))
                + mobile
                + getString(ResourceUtil.getStringId(mContext, "gsc_string_tourist_bind_success_r"));
        // With mobile 5550100 the tip reads left text, "5550100", right text. A null mobile would
        // show as "null".
        tipView.setText(content);
    }

    @Override
    public void initEvent() {
        knownButton.setOnClickListener(clickListener);
        initData();
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_bind_success");
    }

    /**
     * Left empty so the system back key does nothing and the confirm button's routing cannot be
     * skipped.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initTitle() {
        logoView.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        smallTitleView.setText(ResourceUtil.getStringId(mContext,"gsc_string_account_bind"));
        closeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        tipView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_tourist_success_tip"));
        knownButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_bind_success_known"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));

        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleView = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    public RouteProcessService routeProcessService;

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_bind_success_known")) {

            // Checked first, so real-name auth takes precedence even for pay or anti entries; the
            // user and order are forwarded to that page.
            if (SdkConfig.getInstance().isRealNameAuthRequired()) {

                finishAll();

                Router.getInstance().build("/gsc_realname_auth_web_library/RealNameWebActivity")
                        .withString("key_from",keyFrom)
                        .withParcelable("model",userInfo)
                        .withParcelable("order",orderReq)
                        .navigation(this);

                return;
            }

            // Both conditions are required: a pay entry without an order falls through to the
            // default branch.
            if (orderReq != null && TextUtils.equals(keyFrom, "key_from_pay")) {
                finishAll();

                Router.getInstance().build("/gsc_minor_anti_pay_library/MinorAntiPayActivity")
                        .withParcelable("key_req", orderReq)
                        .withParcelable("model",userInfo)
                        .navigation();
                return;
            }

            if (TextUtils.equals(keyFrom,"key_from_anti")){
                //不需要做任何额外操作
                finishAll();
                return;
            }

            // Default path, also taken when keyFrom is null or unrecognised. The user from the
            // intent becomes current and the route service is notified.
            finishAll();
            userInfoService.setUserInfo(userInfo);
            routeProcessService.notifyFinish();
        }
    }
}
