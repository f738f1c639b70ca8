/*
 * Runs the carrier one-tap login screen. initView hides the button area behind a loading dialog
 * and asks the one-key service whether carrier login can start. If it can, the masked phone number
 * is pre-fetched through OperatorManager; if it cannot, the user is sent to the phone-code login
 * page. A tap on the login button needs the terms to be accepted, either inline or through a
 * confirm dialog, and then calls OperatorManager.login with this activity as listener.
 * onGetAccessToken passes the token to the presenter, which reports back through showLoginSuccess
 * or showLoginError. The three service fields are filled by the autowired helper, and initView
 * calls oneKeyLoginService at once.
 */
package com.calvalio.one_key;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.AgreementConfig;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.IOneKeyLoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.OAuthUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.base.widget.GSImageView;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.one_key.mvp.OneKeyLoginPresenter;
import com.calvalio.one_key.mvp.OneKeyLoginView;
import com.calvalio.sdk.operatorlogin.OperatorManager;
import com.calvalio.sdk.operatorlogin.callback.IOperatorLoginListener;
import com.calvalio.sdk.operatorlogin.utils.OperatorType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一键登录执行页面
 */
@Route(path = "/gsc_one_key_login_library/OneKeyLoginActivity")
public class OneKeyLoginActivity extends BaseActivity<OneKeyLoginPresenter> implements OneKeyLoginView,
        IOperatorLoginListener {

    /**
     * Filled by the autowired helper from the "/auth/login" route; notified after the user info is
     * stored for a successful or accepted login result.
     */
    public RouteProcessService routeProcessService;

    /**
     * Stores the UserInfoModel returned by the presenter, always before routeProcessService is
     * notified.
     */
    public UserInfoService userInfoService;

    /**
     * Decides whether carrier login can start and whether the switch-number link shows; it is read
     * in initView and again when click events are tracked.
     */
    public IOneKeyLoginService oneKeyLoginService;

    /** 顶部操作：返回按钮 */
    public GSImageView titleBackButton;
    /** 顶部操作：关闭按钮 */
    public GSImageView titleCloseButton;

    /** 顶部 LOGO logo */
    public ImageView titleLogo;
    /** 顶部 LOGO 小 logo / 标题布局 */
    public LinearLayout titleLogoSmallLayout;
    /** 顶部 LOGO 小 文字 */
    public TextView titleLogoSmallText;

    /** 一键登录按钮布局*/
    public LinearLayout oneKeyRootLayout;
    /** 手机号码 */
    public TextView phoneNumberText;
    /** 切换到手机验证码登录 */
    public TextView switchPhoneText;
    /** 一键登录按钮 */
    public GSTextView oneKeyButton;
    /** 其它登录方式按钮 */
    public TextView otherMethodText;
    /** 手机登录协议 */
    public GSCheckTextView phoneTermsCheck;

    @Override
    public int initLayout() {
        // The layout is looked up by name at runtime through ResourceUtil; the same is done for
        // every view id on this page.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_one_key_login");
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void setPresenter() {
        super.setPresenter();

        // The presenter takes the page and service names from the base class before bindView,
        // which lets it call showLoginSuccess and showLoginError back on this activity.
        mPresenter = new OneKeyLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void initView() {
        // The start event is always reported with result 1, before it is known whether carrier
        // login is available.
        EventTracker.track("operator_login", "start", EventType.API, new TrackParamsBuilder()
                .put("result", "1")
                .build());
        oneKeyRootLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_one_key_root"));
        phoneNumberText = findViewById(ResourceUtil.getId(this, "tv_gsc_phone_number"));
        oneKeyButton = findViewById(ResourceUtil.getId(this, "tv_gsc_one_key"));
        otherMethodText = findViewById(ResourceUtil.getId(this, "tv_gsc_other"));
        phoneTermsCheck = findViewById(ResourceUtil.getId(this, "tv_gsc_phone_terms"));
        titleBackButton = (GSImageView) findViewById(ResourceUtil.getId(this, "iv_gs_title_back"));
        titleCloseButton = (GSImageView) findViewById(ResourceUtil.getId(this, "iv_gs_title_close"));
        titleLogo = (ImageView) findViewById(ResourceUtil.getId(this, "iv_gs_title_logo"));
        titleLogoSmallLayout = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_gs_title_logo_small"));
        ImageView titleLogoSmall = (ImageView) findViewById(ResourceUtil.getId(this, "iv_gs_title_logo_small"));
        titleLogoSmallText = (TextView) findViewById(ResourceUtil.getId(this, "tv_gs_title_logo_small"));

        // The loading dialog stays up and the button area stays hidden until the pre-fetch
        // answers; both the success callback and gotoPhoneLogin dismiss it.
        showDialog();
        oneKeyRootLayout.setVisibility(View.GONE);
        switchPhoneText = (TextView) findViewById(ResourceUtil.getId(this, "tv_gsc_to_phone"));
        // The switch-number link is shown only when the service flag allows it.
        switchPhoneText.setVisibility(oneKeyLoginService.enableShowChangeBtn() ? View.VISIBLE : View.GONE);
        switchPhoneText.setOnClickListener(clickListener);
        // A false result means carrier login cannot be used, so the else branch goes straight to
        // phone login.
        if (oneKeyLoginService.initOneKeyLogin(this)) {
            // This anonymous listener serves only the pre-fetch; the real login in
            // startOperatorLogin uses the activity itself as listener, so the two sets of
            // callbacks take different paths.
            OperatorManager.getInstance().preLogin(this, new IOperatorLoginListener() {
                @Override
                public void onPreGetPhoneNumber(String phoneNumber) {
                    // Both params come from the same flag: when the switch link is enabled,
                    // is_new_ui is 1 and the abtest switch is also 1.
                    EventTracker.track("operator_login", "page"
                            , EventType.VIEW, new TrackParamsBuilder()
                            .put("is_new_ui", oneKeyLoginService.enableShowChangeBtn() ? "1" : "0")
                            .put("gsc_phone_auth_abtest_switch", !oneKeyLoginService.enableShowChangeBtn() ? "0" : "1")
                            .build());
                    hideDialog();

                    // Only at this point does the button area appear with the pre-fetched number.
                    oneKeyRootLayout.setVisibility(View.VISIBLE);
                    phoneNumberText.setText(phoneNumber);

                }

                @Override
                public void onFailed(int code, String message) {
                    // If the pre-fetch fails, this page is closed and phone login opens.
                    gotoPhoneLogin();
                }
                @Override
                public void onGetAccessToken(String accessToken, String jtoken, String requestId) {

                }
            });

            // The back arrow appears only when this login check is true, which matches
            // onBackPressed, since that method acts only in the same case.
            titleBackButton.setVisibility(OAuthUtils.isLogin("tv.danmaku.bili") ? View.VISIBLE : View.GONE);
            titleLogoSmallLayout.setVisibility(View.VISIBLE);
            titleLogo.setVisibility(View.GONE);

            // 事件监听
            oneKeyButton.setOnClickListener(clickListener);
            otherMethodText.setOnClickListener(clickListener);
            titleBackButton.setOnClickListener(clickListener);
            titleCloseButton.setOnClickListener(clickListener);

            // The first %s takes an optional extra agreement title and the second takes the
            // carrier's terms title; setProtocolText fills both.
            setProtocolText("已阅读并同意 哔哩哔哩弹幕网用户使用协议、哔哩哔哩隐私政策%s 和 %s，未注册绑定的手机号验证成功后将自动注册", phoneTermsCheck, "protocol");

            // Runs right after preLogin is started; if the operator type is null, the title text
            // stays unchanged.
            setOperatorTitle();
        } else {
            gotoPhoneLogin();

        }
    }

    /** 跳转到手机登录 */
    public final void gotoPhoneLogin() {
        // Dismisses the loading dialog and closes this page, then opens phone login through the
        // router without passing a context.
        hideDialog();
        finish();
        Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation();

    }

    public final void startOperatorLogin() {
        // The activity is the listener, so results arrive at onGetAccessToken or onFailed below.
        OperatorManager.getInstance().login(this, this);
    }

    @Override
    public void initEvent() {
        // initData has an empty body, so this step does nothing more.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back acts only when this check is true: it finishes all pages and opens the OAuth login
        // page. Otherwise nothing happens, because the default back handling is never called.
        if (OAuthUtils.isLogin("tv.danmaku.bili")) {
            finishAll();
            Router.getInstance().build("/gsc_oauth_login_library/OAuthLoginActivity").navigation(this);
        }
    }

    @Override
    public void onCustomClicks(View v) {
        // Ids are resolved by name on each click, and each branch reports its own click event.
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_one_key")) {
            // 一键登录
            EventTracker.track("operator_login", "confirm", EventType.CLICK, null);
            // If the terms box is unchecked, the confirm dialog opens instead; its accept button
            // checks the box and then starts login.
            if (!phoneTermsCheck.isChecked()) {
                showLicenseDialog();
            } else {
                startOperatorLogin();
            }
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_other")) {
            // 其它登录方式
            EventTracker.track("operator_login", "other_method", EventType.CLICK, null);
            // Phone login opens on top of this page, which is not finished.
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity")
                    .navigation(this);
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            // 标题返回
            EventTracker.track("operator_login", "back", EventType.CLICK, null);
            onBackPressed();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            // 关闭界面并返回到游戏
            EventTracker.track("operator_login", "close", EventType.CLICK, null);
            // Uses the base class's close path back to the game.
            callback2GameClose();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_to_phone")) {
            // Unlike the other-method branch, this one navigates first and tracks the event
            // afterwards.
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(this);
            EventTracker.track("operator_login"
                    , "switch_number"
                    , EventType.CLICK
                    , new TrackParamsBuilder()
                            .put("is_new_ui", oneKeyLoginService.enableShowChangeBtn() ? "1" : "0")
                            .put("gsc_phone_auth_abtest_switch", !oneKeyLoginService.enableShowChangeBtn() ? "0" : "1")
                            .build());

        }
    }

    public final void initData() {
    }

    /**
     * @description 展示登录成功
     * @param model model
     */
    @Override
    public void showLoginSuccess(UserInfoModel model) {
        // is_new is reported as 1 only when the model's is_new is exactly the string "true".
        EventTracker.track("operator_login", "finish"
                , EventType.API, new TrackParamsBuilder()
                        .put("is_new", "true".equals(model.is_new) ? "1" : "0")
                        .put("result", "1")
                        .build());

        // All pages are finished first; the user info is stored and the route service notified
        // afterwards.
        finishAll();
        // 保存用户信息
        userInfoService.setUserInfo(model);
        routeProcessService.notifyFinish();
    }

    /**
     * @description 获取到 token
     * @param accessToken ct
     * @param loginToken tc
     * @param requestId requestId
     */
    @Override
    public void onGetAccessToken(String accessToken, String loginToken, String requestId) {
        // The presenter receives the operator name, the loginToken (accessToken is not passed on)
        // and the requestId, with null turned into an empty string.
        mPresenter.login(OperatorManager.getInstance().currentOperatorType().getOperatorName(), loginToken, requestId == null ? "" : requestId);
    }

    @Override
    public void onPreGetPhoneNumber(String phoneNumber) {

    }

    /**
     * @description 展示登录失败
     * @param code code
     * @param msg msg
     */
    @Override
    public void onFailed(int code, String msg) {
        // A carrier login failure only shows the message as a toast, and the page stays open for
        // another try.
        ToastUtils.showToast(msg);
    }

    /**
     * 根据运营商设置标题
     */
    public final void setOperatorTitle() {
        // A null type returns early; Other falls to default and leaves operatorName empty, so the
        // title is kept.
        OperatorType operatorType = OperatorManager.getInstance().currentOperatorType();
        if (operatorType == null) {
            return;
        }

        String operatorName = "";// 运营商名称
        switch (operatorType) {
            case Mobile:
                // Each case passes its carrier name as the format argument of the same string
                // resource.
                operatorName = ResourceUtil.getString(this, "gsc_one_key_login_title", "中国移动");
                break;
            case Unicom:
                operatorName = ResourceUtil.getString(this, "gsc_one_key_login_title", "中国联通");
                break;
            case Telecom:
                operatorName = ResourceUtil.getString(this, "gsc_one_key_login_title", "中国电信");
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(operatorName)) {
            titleLogoSmallText.setText(operatorName);
        }
    }

    /**
     * @description 展示登录异常
     * @param model model
     */
    @Override
    public void showLoginError(UserInfoModel model) {
        // The failure event is reported with result 0 before the code is checked.
        EventTracker.track("operator_login", "finish"
                , EventType.API, new TrackParamsBuilder()
                        .put("result", "0")
                        .build());

        // Codes are compared as strings with model.code. Three codes store the user info and
        // notify the route service as a success does, but without finishAll; 500051 does this only
        // when model.message is non-empty.
        if (TextUtils.equals(String.valueOf(500001), model.code)) {
            // 保存用户信息
            userInfoService.setUserInfo(model);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500031), model.code)) {
            // 保存用户信息
            userInfoService.setUserInfo(model);
            routeProcessService.notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500051), model.code) && !TextUtils.isEmpty(model.message)) {
            //保存用户信息
            userInfoService.setUserInfo(model);
            routeProcessService.notifyFinish();
        }  else if (TextUtils.equals(String.valueOf(500101), model.code)) {
            // This code opens the unregister waiting-period page and passes the model as a
            // Parcelable.
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", model).navigation();
        } else{
            // Any other code, including 500051 with an empty message, shows custom_message and
            // opens phone login.
            ToastUtils.showToast(model.custom_message);
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(this);
        }
    }

    /**
     * 一键登录执行授权弹窗
     */
    public final void showLicenseDialog() {
        EventTracker.track("operator_login", "confirm_page", EventType.VIEW, null);
        // The dialog is built on whatever activity CommonUtils reports as current. The listener is
        // bound to the submit and cancel ids, and the content view is fetched so it can carry the
        // terms text.
        GSCheckTextView customView = CommonDialog.showDialog(CommonUtils.getCurrentActivity()
                , ResourceUtil.getLayoutId(CommonUtils.getCurrentActivity(), "gsc_dialog_onekey_login_license"))
                .setViewListener(new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int v) {
                        // Ids are resolved again inside the callback so they can be compared with
                        // the clicked id v.
                        int btnSubmitId = ResourceUtil.getId(CommonUtils.getCurrentActivity(), "tv_gs_dialog_onekey_submit");
                        int btnCancelId = ResourceUtil.getId(CommonUtils.getCurrentActivity(), "tv_gs_dialog_onekey_cancel");
                        if (v == btnSubmitId) {
                            dialog.dismiss();
                            EventTracker.track("operator_login", "agree", EventType.CLICK, null);
                            // Checking the inline box means a later tap on the login button skips
                            // this dialog.
                            phoneTermsCheck.setChecked(true);
                            startOperatorLogin();
                        } else if (v == btnCancelId) {
                            dialog.dismiss();
                            EventTracker.track("operator_login", "disagree", EventType.CLICK, null);
                        }
                    }
                }, ResourceUtil.getId(CommonUtils.getCurrentActivity(), "tv_gs_dialog_onekey_submit")
                        , ResourceUtil.getId(CommonUtils.getCurrentActivity(), "tv_gs_dialog_onekey_cancel"))
                .findViewById(ResourceUtil.getId(CommonUtils.getCurrentActivity(), "tv_gs_dialog_onekey_content"));
        // If the content view is not found, the dialog shows without terms text.
        if (customView != null) {
            // The check drawable is hidden because acceptance here comes from the submit button.
            customView.setCompoundDrawVisible(false);
            setProtocolText("为保障您的合法权益，请您先阅读并同意 哔哩哔哩弹幕网用户使用协议、哔哩哔哩隐私政策%s及%s，" +
                    "未注册绑定的手机号验证成功后将自动注册。", customView, "confirm_protocol");
        }
    }

    /**
     * 设置协议文本及可点击的协议链接
     * @param text 带两个 %s 占位的协议文本
     * @param view 协议控件
     * @param eventName 点击协议时上报的事件名
     */
    public final void setProtocolText(String text, GSCheckTextView view, String eventName) {
        // titles and urls are parallel lists, so entry i of one pairs with entry i of the other.
        // Both start with the two platform agreements.
        List<String> titles = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        titles.add("哔哩哔哩弹幕网用户使用协议");
        urls.add(AgreementConfig.getInstance().getUserAgreementUrl());
        titles.add("哔哩哔哩隐私政策");
        urls.add(AgreementConfig.getInstance().getPrivacyPolicyUrl());
        OperatorType operatorType = OperatorManager.getInstance().currentOperatorType();
        // For a null or Other type nothing is formatted or set, and the view keeps the text it
        // had.
        if (operatorType != null && operatorType != OperatorType.Other) {
            switch (operatorType) {
                case Mobile:
                    titles.add("中国移动认证服务条款");
                    urls.add(OperatorManager.getInstance().agreementLinkUrl());
                    // When the game-center agreement is hidden, the first slot becomes empty and
                    // only three links are added. For example, "...%s 和 %s" becomes "... 和 "
                    // followed by the carrier terms title. Otherwise the first slot gets
                    // "、游戏中心用户协议" and a fourth link is added.
                    if (GSCBaseConfig.getInstance().isGameCenterAgreementHidden()) {
                        text = String.format(text, "", "中国移动认证服务条款");
                        break;
                    }
                    text = String.format(text, "、游戏中心用户协议", "中国移动认证服务条款");
                    titles.add("游戏中心用户协议");
                    urls.add(AgreementConfig.getInstance().getGameCenterAgreementUrl());
                    break;
                case Unicom:
                    titles.add("联通统一认证服务条款");
                    urls.add(OperatorManager.getInstance().agreementLinkUrl());
                    if (GSCBaseConfig.getInstance().isGameCenterAgreementHidden()) {
                        text = String.format(text, "", "联通统一认证服务条款");
                        break;
                    }
                    text = String.format(text, "、游戏中心用户协议", "联通统一认证服务条款");
                    titles.add("游戏中心用户协议");
                    urls.add(AgreementConfig.getInstance().getGameCenterAgreementUrl());
                    break;
                case Telecom:
                    titles.add("天翼账号认证服务协议");
                    urls.add(OperatorManager.getInstance().agreementLinkUrl());
                    if (GSCBaseConfig.getInstance().isGameCenterAgreementHidden()) {
                        text = String.format(text, "", "天翼账号认证服务协议");
                        break;
                    }
                    text = String.format(text, "、游戏中心用户协议", "天翼账号认证服务协议");
                    titles.add("游戏中心用户协议");
                    urls.add(AgreementConfig.getInstance().getGameCenterAgreementUrl());
                    break;
                default:
                    break;
            }
            // 协议链接 -> 上报的协议类型
            HashMap<String, String> urlTypes = new HashMap<>();
            urlTypes.put(AgreementConfig.getInstance().getUserAgreementUrl(), "1");
            urlTypes.put(AgreementConfig.getInstance().getPrivacyPolicyUrl(), "2");
            urlTypes.put(AgreementConfig.getInstance().getGameCenterAgreementUrl(), "3");
            urlTypes.put(OperatorManager.getInstance().agreementLinkUrl(), "4");
            GSCheckTextView.IClickableSpanCallBack spanCallBack = new GSCheckTextView.IClickableSpanCallBack() {
                @Override
                public void onCheck(boolean checked) {
                    EventTracker.track("operator_login", "agree_protocol", EventType.CLICK, null);
                }

                @Override
                public void onClick(String url) {
                    // Clicks on URLs that are not in the map are not reported.
                    if (urlTypes.containsKey(url)) {
                        // eventName tells the inline text ("protocol") apart from the dialog text
                        // ("confirm_protocol").
                        EventTracker.track("operator_login", eventName, EventType.CLICK,
                                new TrackParamsBuilder().put("type", urlTypes.get(url)).build());
                    }
                }
            };
            // The formatted text is passed with the parallel lists, so each title in it becomes a
            // link to the matching url.
            view.setCustomText(text, titles, urls);
            view.setClickableSpanCallBack(spanCallBack);
        }
    }
}
