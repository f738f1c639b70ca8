package com.calvalio.realname_auth_web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.real.model.RealNameResModel;
import com.calvalio.real.mvp.RealNameAuthView;
import com.calvalio.real.mvp.RealNamePresenter;

/**
 * The real-name step as a web page, opened after a tourist binds a phone when the config asks for
 * the real name. It shows the SDK's real-name page (/sdk/realname/ on the login host), whose script
 * object GscRealName hands in the name and card number typed there; RealNamePresenter checks them
 * as the real-name form does. A verified user is the session's user, marked verified, and goes on
 * the way the caller would have ("key_from"): a payment to the pay check with its order ("order"),
 * the anti-addiction guard just closes, and a login ends the tourist upgrade step with the user
 * ("model"). A refusal is shown; the back key does nothing.
 */
@Route(path = "/gsc_realname_auth_web_library/RealNameWebActivity")
public class RealNameWebActivity extends BaseActivity<RealNamePresenter> implements RealNameAuthView {

    public String fromSource;
    public UserInfoModel userInfo;
    public OrderReqModel order;
    public WebView page;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_web");
    }

    @Override
    public void initView() {
        fromSource = getIntent().getStringExtra("key_from");
        userInfo = getIntent().getParcelableExtra("model");
        order = getIntent().getParcelableExtra("order");
        page = (WebView) findViewById(ResourceUtil.getId(mContext, "wv_gsc_real_name"));
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void setPresenter() {
        mPresenter = new RealNamePresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void initEvent() {
        page.getSettings().setJavaScriptEnabled(true);
        page.addJavascriptInterface(this, "GscRealName");
        page.loadUrl(GSCBaseConfig.getInstance().getLoginHosts().getFirst() + "/sdk/realname/");
    }

    /** The page's submit: the name and identity card number typed there. */
    @JavascriptInterface
    public void submit(final String name, final String cardNumber) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.verifyRealName(userInfo.uid, name.trim(), cardNumber.trim(),
                        (ISecurityService) Router.getInstance().build("/gsc_security_library/SecurityInterface").navigation(),
                        null, 0, RealNameWebActivity.this);
            }
        });
    }

    @Override
    public void onAuthSuccess(RealNameResModel model) {
        finishAll();
        userInfo.realname_verified = UserInfoModel.STATUS_REAL_NAME_VERIFIED;
        ((UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation()).setUserInfo(userInfo);
        if (order != null && TextUtils.equals(fromSource, "key_from_pay")) {
            Router.getInstance().build("/gsc_minor_anti_pay_library/MinorAntiPayActivity")
                    .withParcelable("key_req", order)
                    .withParcelable("model", userInfo)
                    .navigation();
        } else if (!TextUtils.equals(fromSource, "key_from_anti")) {
            ((RouteProcessService) Router.getInstance().build("/auth/tourist_upgrade").navigation()).notifyFinish();
        }
    }

    @Override
    public void onAuthFailed(RealNameResModel model) {
        ToastUtils.showToast(model.custom_message);
    }

    @Override
    public void onBackPressed() {
    }
}
