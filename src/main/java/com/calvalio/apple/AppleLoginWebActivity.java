/*
 * The SDK's Apple sign-in page (/gsc_apple_library/AppleLoginWebActivity): the title bar and a
 * WebView. It asks the server for the Apple config (AppleLoginPresenter.fetchAppleConfig) and
 * loads Apple's web sign-in for the config's web client id and redirect address. When the page
 * goes to that address, the id_token it carries is handed to AppleLoginActivity in the extra
 * "id_token" and the page closes. A config failure shows its message and closes; back or close
 * leaves without signing in.
 */
package com.calvalio.apple;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.apple.model.AppleConfigResModel;
import com.calvalio.apple.mvp.AppleLoginPresenter;
import com.calvalio.apple.mvp.AppleLoginView;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;

@Route(path = "/gsc_apple_library/AppleLoginWebActivity")
public class AppleLoginWebActivity extends BaseActivity<AppleLoginPresenter> implements AppleLoginView {

    public ImageView backButton;
    public ImageView closeButton;
    public WebView signInPage;

    /** The config's redirect address, where Apple's page hands back its answer. */
    public String redirectUrl;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_login_web");
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        signInPage = (WebView) findViewById(ResourceUtil.getId(mContext, "wv_gsc_apple_login"));
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void setPresenter() {
        mPresenter = new AppleLoginPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        signInPage.getSettings().setJavaScriptEnabled(true);
        signInPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return answered(url);
            }
        });
        mPresenter.fetchAppleConfig();
    }

    /** Back and close, the only views given the listener, leave without signing in. */
    @Override
    public void onCustomClicks(View view) {
        finish();
    }

    @Override
    public void onConfigLoaded(AppleConfigResModel appleConfigResModel) {
        redirectUrl = appleConfigResModel.redirect_url;
        signInPage.loadUrl(Uri.parse(GSCBaseConfig.appleSignInHostList.get(0) + "/auth/authorize").buildUpon()
                .appendQueryParameter("client_id", appleConfigResModel.apple_web_client_id)
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("response_type", "code id_token")
                .appendQueryParameter("response_mode", "fragment")
                .build().toString());
    }

    @Override
    public void onConfigFailed(AppleConfigResModel appleConfigResModel) {
        ToastUtils.showToast(appleConfigResModel.custom_message);
        finish();
    }

    @Override
    public void onLoginSuccess(UserInfoModel loginModel) {
    }

    @Override
    public void onLoginFailed(UserInfoModel loginModel) {
    }

    /**
     * Apple's page going to the redirect address with its answer in the fragment: an id_token goes
     * to the SDK's Apple login; the page closes either way.
     */
    private boolean answered(String url) {
        if (redirectUrl == null || !url.startsWith(redirectUrl)) {
            return false;
        }
        String answer = Uri.parse(url).getFragment();
        String idToken = answer == null ? null : Uri.parse("?" + answer).getQueryParameter("id_token");
        if (!TextUtils.isEmpty(idToken)) {
            Router.getInstance().build("/gsc_apple_library/AppleLoginActivity")
                    .withString("id_token", idToken)
                    .navigation(this);
        }
        finish();
        return true;
    }
}
