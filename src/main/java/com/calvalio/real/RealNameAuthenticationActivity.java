/*
 * Collects a name and an identity-card number, hands them to RealNamePresenter for verification
 * and reacts to the answer through the RealNameAuthView callbacks. The matching
 * $$Router$$Autowired class injects order, userInfo, securityService and fromSource. setPresenter
 * creates and binds the presenter that onCustomClicks then uses. On success finishAll is called
 * and RealNameAuthSuccessActivity opens with the result, user, order and source. On failure either
 * MinorAntiActivity or a toast is shown.
 */
package com.calvalio.real;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.FlowController;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.real.model.RealNameResModel;
import com.calvalio.real.mvp.RealNameAuthView;
import com.calvalio.real.mvp.RealNamePresenter;

import java.util.HashMap;
import com.base.router.facade.annotation.Route;

/**
 * 实名认证页面
 */
@Route(path = "/gsc_realname_auth_library/RealNameAuthenticationActivity")
public class RealNameAuthenticationActivity extends BaseActivity<RealNamePresenter> implements RealNameAuthView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView topTipView;
    /**
     * 实名认证 确认按钮
     */
    public TextView confirmButton;
    /**
     * 返回按钮
     */
    public ImageView backButton;
    /**
     * 关闭按钮
     */
    public ImageView closeButton;
    /**
     * 真实姓名输入框
     */
    public EditText realNameInput;
    /**
     * 身份证号码输入框
     */
    public EditText cardNumberInput;
    /**
     * 更换手机号按钮
     */
    public TextView changeButton;

    /**
     * 支付订单参数Model
     */
    public OrderReqModel order;
    /**
     * 实名接口传入参数Model
     */
    public UserInfoModel userInfo;
    /**
     * The injector obtains this by route path, and it is passed unchanged into verifyRealName.
     */
    public ISecurityService securityService;
    /**
     * 来源
     */
    public String fromSource;

    @Override
    public int initLayout() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17172,
                new Class[0], int.class);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_authentication");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17173, new Class[0], void.class).isSupported) {
            return;
        }
        trackData("identity", false, "", "");
        topTipView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_real_name_top"));
        confirmButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_auth_confirm"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        realNameInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_real_name"));
        cardNumberInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_real_name_card"));
        changeButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_real_name_change"));
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17178, new Class[0], void.class).isSupported) {
            return;
        }
        backButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        // For the sources "key_from_anti" and "key_from_pay" the change-phone button is hidden and
        // its listener cleared. Any other source, null included, keeps the button.
        if (TextUtils.equals(fromSource, "key_from_anti")) {
            changeButton.setVisibility(View.INVISIBLE);
            changeButton.setOnClickListener(null);
        }
        if (TextUtils.equals(fromSource, "key_from_pay")) {
            changeButton.setVisibility(View.INVISIBLE);
            changeButton.setOnClickListener(null);
        }
    }

    @Override
    public void onCustomClicks(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17176, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_auth_confirm")) {
            // The input is trimmed but not otherwise checked here, so an empty name or number
            // still reaches the presenter. userInfo must be non-null at this point, because its
            // uid is read directly.
            mPresenter.verifyRealName(userInfo.uid,
                    realNameInput.getText().toString().trim(),
                    cardNumberInput.getText().toString().trim(),
                    securityService, null, 0, RealNameAuthenticationActivity.this);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_real_name_change")) {
            // Changing the phone abandons this flow: the switch is tracked as a goal, finishAll is
            // called and the "phone" flow is started through FlowController.
            trackData("switch", true, "", "");
            finishAll();
            FlowController.getInstance().startFlow("phone");
        }
    }

    /**
     * The override is empty, so the back key does nothing here and the user must either verify or
     * switch phone.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17174, new Class[0], void.class).isSupported) {
            return;
        }
        confirmButton.setOnClickListener(clickListener);
        changeButton.setOnClickListener(clickListener);
        // initData reads topTipView, so it depends on initView having run first.
        initData();
    }

    @Override
    public void setPresenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17177, new Class[0], void.class).isSupported) {
            return;
        }
        // The presenter is created after super.setPresenter, given pageName and serviceName, and
        // bound to this activity as its view.
        super.setPresenter();
        mPresenter = new RealNamePresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void onAuthSuccess(RealNameResModel result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17179,
                new Class[]{RealNameResModel.class}, void.class).isSupported) {
            return;
        }
        trackData("identity_result", false, "", "1");
        // A non-null order, set only when an "order" extra was passed, logs under "real_name_pay"
        // instead of "real_name". "1" marks success and the server message is logged.
        if (order != null) {
            logData("real_name_pay", "real_name", "1", userInfo, result.code, result.message);
        } else {
            logData("real_name", "real_name", "1", userInfo, result.code, result.message);
        }
        // The session's user now has its real name, so later orders pass the pay gate.
        userInfo.realname_verified = UserInfoModel.STATUS_REAL_NAME_VERIFIED;
        ((UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation()).setUserInfo(userInfo);
        // The success page receives the same user, order and source, so it can either continue to
        // payment or close, along with the "r_model" result.
        finishAll();
        // 跳转到实名认证成功页面
        Router.getInstance().build("/gsc_realname_auth_library/RealNameAuthSuccessActivity")
                .withParcelable("r_model", result)
                .withParcelable("model", userInfo)
                .withParcelable("order", order)
                .withString("key_from", fromSource)
                .navigation();
    }

    @Override
    public void onAuthFailed(RealNameResModel result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 17180,
                new Class[]{RealNameResModel.class}, void.class).isSupported) {
            return;
        }
        // State "2" marks a failure in the tracked result, against "1" on success. The failure log
        // uses "0" and custom_message instead of message.
        trackData("identity_result", false, "", "2");
        if (order != null) {
            logData("real_name_pay", "real_name", "0", userInfo, result.code, result.custom_message);
        } else {
            logData("real_name", "real_name", "0", userInfo, result.code, result.custom_message);
        }
        // 当返回500051时，跳转到实名认证反沉迷页面
        if (TextUtils.equals(String.valueOf(500051), result.code) && !TextUtils.isEmpty(result.message)) {
            Router.getInstance()
                    .build("/gsc_minor_anti_library/MinorAntiActivity")
                    .withString("anti_msg", result.message)
                    .withString("anti_type", "anti_ban")
                    .navigation();
        } else {
            ToastUtils.showToast(result.custom_message);
        }
    }

    /**
     * 初始化数据，设置 User 顶部提醒 TextView 内容
     */
    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17175, new Class[0], void.class).isSupported) {
            return;
        }
        topTipView.setText(GSCBaseConfig.getInstance().getAuthContent());
    }


    /**
     * 数据统计
     */
    public final void trackData(String action, boolean goal, String label, String state) {
        if (PatchProxy.proxy(new Object[]{action, new Byte(goal ? (byte) 1 : (byte) 0), label, state}, this,
                changeQuickRedirect, false, 17181,
                new Class[]{String.class, boolean.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        // Only "identity_result" events carry a "result" parameter. For any other action state is
        // ignored and an empty map is sent.
        if (TextUtils.equals("identity_result", action)) {
            param.put("result", state);
        }
        // Passes to BaseActivity's six-argument trackData with the module name, the "identity"
        // category and "3" fixed, along with the given action and goal.
        trackData("gsc_realname_auth_library", "identity", action, goal, "3", param);
    }
}
