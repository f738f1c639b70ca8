/*
 * Hosts a captcha challenge for several account and pay flows. Intent extras supply captchaType,
 * code and captchaUrl. initData uses them to choose a presenter request, and the presenter answers
 * through showCaptcha or showCaptchaError. Image captchas go to a separate activity. Other types
 * load a web page, built from resolveCaptchaUrl plus buildQuery, into the bridge web view.
 * WebViewClient callbacks switch between loading, error and web panels, with errorShown shared
 * between them. Every exit through back or close reports a null result through CallbackManager,
 * under a key chosen by captchaType.
 */
package com.calvalio.captcha;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.featureflag.FeatureFlagsAPI;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.sm.SmManager;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.WebViewUtils;
import com.calvalio.captcha.model.CaptchaResModel;
import com.calvalio.captcha.mvp.CaptchaPresenter;
import com.calvalio.captcha.mvp.CaptchaView;
import com.calvalio.webcontainer.CommonErrorView;
import com.calvalio.webcontainer.jsbridge.BridgeWebView;

import java.net.URLEncoder;

@Route(path = "/gsc_captcha_library/CaptchaActivity")
public class CaptchaActivity extends BaseActivity<CaptchaPresenter> implements CaptchaView {

	public BridgeWebView webView;
	public RelativeLayout titleLayout;
	public ImageView backButton;
	public ImageView closeButton;
	public ImageView logoImage;
	public LinearLayout smallLogoLayout;
	public LinearLayout errorLayout;
	public LinearLayout loadingLayout;
	public CommonErrorView errorView;
	/**
	 * Base page address set by resolveCaptchaUrl; it stays null when neither code nor captchaType
	 * matches, and loadCaptcha then leaves the screen.
	 */
	public String url;
	/**
	 * Set by showError and cleared by showLoading; onPageFinished checks it so a failed load keeps
	 * the error panel instead of revealing the web view.
	 */
	public boolean errorShown = false;

	/**
	 * Filled from the key_captcha_type extra; it selects the presenter request, the page URL and
	 * the callback key used on exit.
	 */
	public String captchaType;

	/**
	 * Filled from the captcha_code extra and compared as a decimal string such as "200005"; when
	 * non-empty it takes priority over captchaType in resolveCaptchaUrl.
	 */
	public String code;

	/**
	 * Filled from the captcha_url extra and only tested by isPayUrl to choose the pay variants of
	 * request and page.
	 */
	public String captchaUrl;

	@Override
	public int initLayout() {
		WebViewUtils.clearCookies(mContext);
		return ResourceUtil.getLayoutId(mContext, "gsc_activity_captcha");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.track("verify", "page", EventType.VIEW,
				new TrackParamsBuilder().put("type", getTrackType()).build());
	}

	@Override
	public void initView() {
		webView = findViewById(ResourceUtil.getId(mContext, "wv_gsc_captcha"));
		titleLayout = findViewById(ResourceUtil.getId(mContext, "rl_gsc_title"));
		backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
		closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
		logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
		smallLogoLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
		errorLayout = findViewById(ResourceUtil.getId(mContext, "gsc_ll_c_error"));
		loadingLayout = findViewById(ResourceUtil.getId(mContext, "gsc_ll_c_load"));
		errorView = findViewById(ResourceUtil.getId(mContext, "gsc_error_view"));
	}

	@Override
	public void initTitle() {
		logoImage.setVisibility(View.GONE);
		smallLogoLayout.setVisibility(View.GONE);
	}

	@Override
	public void initEvent() {
		backButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);
		// Retry reloads the current page; onPageStarted then returns to the loading panel and
		// clears errorShown.
		errorView.setRefreshClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (webView != null) {
					webView.reload();
				}
			}
		});
		// initData runs here, after the views and listeners exist, because it configures webView
		// and starts the presenter request.
		initData();
	}

	/**
	 * Chooses the request in priority order: the public initiative type, then risk codes 200005,
	 * 200007, 200000 and 200001 (pay or login by captchaUrl), then loadCaptcha with a source name.
	 * Example: type "captcha_initiative_acc_unregister_email" with code "200006" gives
	 * "acctAntiFraud", while with no code it gives "emailAcctClose".
	 */
	public final void initData() {
		WebViewUtils.setWebSetting(webView, this);
		if (TextUtils.equals(captchaType, "captcha_initiative_pub")) {
			mPresenter.loadLoginCaptcha();
			trackData("captcha_initiative_pub", false);
		} else if (TextUtils.equals(code, String.valueOf(200005))
				|| TextUtils.equals(code, String.valueOf(200007))
				|| TextUtils.equals(code, String.valueOf(200000))
				|| TextUtils.equals(code, String.valueOf(200001))) {
			if (isPayUrl(captchaUrl)) {
				mPresenter.loadPayCaptcha();
			} else {
				mPresenter.loadLoginCaptcha();
			}
			trackData(code, false);
		} else {
			boolean isAccountVerify = TextUtils.equals(code, String.valueOf(200006));
			String typeSource;
			if (TextUtils.equals(captchaType, "captcha_initiative")) {
				typeSource = isAccountVerify ? "acctAntiFraud" : "resetPwd";
			} else if (TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_mobile")) {
				// The mobile unregister type uses the login captcha request and returns early, so
				// it skips the generic loadCaptcha call below.
				mPresenter.loadLoginCaptcha();
				trackData("mobileAcctClose", false);
				return;
			} else if (TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_email")) {
				typeSource = isAccountVerify ? "acctAntiFraud" : "emailAcctClose";
			} else {
				// Any other type, including null, falls back to acctAntiFraud.
				typeSource = "acctAntiFraud";
			}
			mPresenter.loadCaptcha(typeSource);
			trackData(typeSource, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag holds the collection window in seconds as text, with "20" as the default.
		String duration = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("captcha_sm_duration", "20");
		try {
			// Seconds become milliseconds, so "30" gives 30000; a non-numeric flag throws
			// NumberFormatException and the catch uses 20000.
			SmManager.collect("1_00", Integer.parseInt(duration) * 1000, null);
		} catch (Throwable t) {
			SmManager.collect("1_00", 20 * 1000, null);
		}
	}

	@Override
	public void setPresenter() {
		super.setPresenter();
		mPresenter = new CaptchaPresenter();
		mPresenter.setPageName(pageName);
		mPresenter.setServiceName(serviceName);
		mPresenter.attachView(this);
	}

	/**
	 * Plain substring match on pay endpoint paths; null or empty input is never a pay URL. For
	 * example, a URL containing "/api/client/can_pay?x=1" returns true.
	 */
	public final boolean isPayUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		} else {
			return url.contains("/api/client/can_pay")
					|| url.contains("/api/client/add.pay.order")
					|| url.contains("/api/client/query_pay_order")
					|| url.contains("/api/client/v2/purchase/resume")
					|| url.contains("/api/client/paypal_verify");
		}
	}

	/**
	 * Always starts with "?" and returns just "?" for a null model. Type "1" adds challenge, gt,
	 * userid and gs; type "2" adds the URL-encoded model url and image_token; the third type adds
	 * challenge and gt. Codes 200005 and 200001 add failed=1, so an unmatched type gives
	 * "?&failed=1".
	 */
	public final String buildQuery(CaptchaResModel model) {
		StringBuilder query = new StringBuilder();
		try {
			query.append("?");
			if (model != null) {
				if (TextUtils.equals("1", model.captcha_type)) {
					query.append("captcha_type=").append(model.captcha_type).append("&")
							.append("challenge=").append(model.challenge).append("&")
							.append("gt=").append(model.gt).append("&")
							.append("userid=").append(model.gt_user_id).append("&")
							.append("gs=").append(model.gs);
				} else if (TextUtils.equals("2", model.captcha_type)) {
					query.append("captcha_type=").append(model.captcha_type).append("&")
							.append("url=").append(URLEncoder.encode(model.url, "UTF-8")).append("&")
							.append("token=").append(model.image_token);
				} else if (TextUtils.equals("geetest", model.captcha_type)) {
					query.append("captcha_type=").append(model.captcha_type).append("&")
							.append("challenge=").append(model.challenge).append("&")
							.append("gt=").append(model.gt);
				}
				if (TextUtils.equals(code, String.valueOf(200005))
						|| TextUtils.equals(code, String.valueOf(200001))) {
					query.append("&").append("failed=").append("1");
				}
			}
		} catch (Throwable t) {
			// URLEncoder.encode throws on a null model.url after "url=" is already appended; the
			// error is logged and the partial query is still returned.
			logExData("web", t);
		}
		return query.toString();
	}

	// Picks the captcha page URL from the error code, or from the captcha type when no code is set
	public final void resolveCaptchaUrl() {
		// Code wins over type: a non-empty code that matches none of these values leaves url
		// unchanged even when captchaType is set.
		if (!TextUtils.isEmpty(code)) {
			if (TextUtils.equals(code, String.valueOf(200005))
					|| TextUtils.equals(code, String.valueOf(200007))
					|| TextUtils.equals(code, String.valueOf(200000))
					|| TextUtils.equals(code, String.valueOf(200001))) {
				if (isPayUrl(captchaUrl)) {
					this.url = GSCBaseConfig.getInstance().getRiskVerifyPayUrl();
				} else {
					this.url = GSCBaseConfig.getInstance().getRiskVerifyUrl();
				}
			} else if (TextUtils.equals(code, String.valueOf(200006))) {
				this.url = GSCBaseConfig.getInstance().getGeetestUrl();
			}
		} else if (!TextUtils.isEmpty(captchaType)) {
			if (TextUtils.equals(captchaType, "captcha_initiative_pub")
					|| TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_mobile")) {
				this.url = GSCBaseConfig.getInstance().getRiskVerifyUrl();
			} else {
				this.url = GSCBaseConfig.getInstance().getGeetestUrl();
			}
		}
	}

	/**
	 * Each show method leaves exactly one of the error, loading and web panels visible. The title
	 * bar, with back and close, shows alongside error and loading and hides once the page appears.
	 */
	public final void showError() {
		errorShown = true;
		titleLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
	}

	/**
	 * View failures here are logged instead of thrown.
	 */
	public final void showLoading() {
		try {
			errorShown = false;
			titleLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} catch (Throwable t) {
			logExData("web", t);
		}
	}

	public final void showWebView() {
		titleLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

	/**
	 * Registers the JS bridge and web client before loading, then builds the address as url plus
	 * buildQuery. When no page address resolves, it exits exactly as a back press would.
	 */
	public final void loadCaptcha(CaptchaResModel captchaResModel) {
		webView.addJavascriptInterface(new CaptchaJsBridge(this, captchaResModel, captchaType, getTrackType()),"BiliJsObject");
		webView.setWebViewClient(new CaptchaWebViewClient());
		resolveCaptchaUrl();
		if (TextUtils.isEmpty(url)) {
			this.onBackPressed();
			return;
		}
		String finalUrl = url + buildQuery(captchaResModel);
		webView.loadUrl(finalUrl);
	}

	@Override
	public void onBackPressed() {
		// Every exit sends a Bundle whose cb_captcha entry is null; only the callback key differs
		// by captchaType.
		Bundle b = new Bundle();
		b.putParcelable("cb_captcha", null);
		if (TextUtils.equals(captchaType, "captcha_initiative")) {
			CallbackManager.getInstance().getCallback()
					.callback("cb_captcha_initiative", b);
		} else if (TextUtils.equals(captchaType, "captcha_initiative_pub")) {
			CallbackManager.getInstance().getCallback()
					.callback("cb_captcha_initiative_pub", b);
		} else if (TextUtils.equals(captchaType, "captcha_initiative_acct")) {
			CallbackManager.getInstance().getCallback()
					.callback("cb_captcha_initiative_acct", b);
		} else if (TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_mobile")
				|| TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_email")) {
			CallbackManager.getInstance().getCallback()
					.callback("cb_captcha_account_unregister", b);
		} else {
			// Null and unlisted types use the generic cb_captcha key.
			CallbackManager.getInstance().getCallback()
					.callback("cb_captcha", b);
		}
		finish();
	}

	public final String getTrackType() {
		// Reads the static EventTracker.sourceFromPage, so events here carry whatever source was
		// last stored there.
		return EventTracker.sourceFromPage;
	}

	public class CaptchaWebViewClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
			logData("web_captcha", "web",
					"0", null, sslError.getPrimaryError() + "", webView.getUrl());
			// When handleSSLError does not take over, the default WebViewClient handling runs and
			// cancels the load; its callback switches to the error panel.
			if (!WebViewUtils.handleSSLError("captcha", sslErrorHandler, sslError, new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					showErrorOnFail(CaptchaActivity.this);
					return false;
				}
			})) {
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
			}
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@Override
		public void onReceivedError(final WebView view, final int errorCode, String description, String failingUrl) {
			// Logging and the error panel are posted 100 ms later on a Handler for the current
			// thread's Looper. Once shown, errorShown blocks onPageFinished from revealing the
			// page until the next page start.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					CaptchaActivity.this.logData("web_captcha", "web",
							"0", null, errorCode + "", view.getUrl());
					showErrorOnFail(CaptchaActivity.this);
				}
			}, 100);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start, including retry reloads, resets errorShown through showLoading.
			showLoadingOnStart(CaptchaActivity.this);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Reveals the page only if no error was reported since the last page start.
			if (!isErrorShown(CaptchaActivity.this)) {
				showWebViewOnFinish(CaptchaActivity.this);
			}
		}
	}

	public final void trackData(String code, boolean flag) {
		// Null or empty names are not tracked.
		if (!TextUtils.isEmpty(code)) {
			trackData("gsc_captcha_library", "web_captcha", code, flag, "3");
		}
	}

	@Override
	public void showCaptcha(CaptchaResModel captchaResModel) {
		// Image captchas go to ImageCaptchaActivity with the model, type and source, and this
		// activity finishes without sending an exit callback. All other types load in the web
		// view.
		if (TextUtils.equals("img", captchaResModel.captcha_type)) {
			Router.getInstance().build("/gsc_captcha_library/ImageCaptchaActivity")
					.withParcelable("captcha_model", captchaResModel)
					.withString("key_captcha_type", captchaType)
					.withString("sourceFromPage", getTrackType())
					.navigation(CaptchaActivity.this);
			finish();
		} else {
			loadCaptcha(captchaResModel);
		}
	}

	@Override
	public void showCaptchaError(CaptchaResModel captchaResModel) {
		// Shows the server message, then exits through onBackPressed so the caller still receives
		// the null-result callback.
		ToastUtils.showToast(captchaResModel.custom_message);
		this.onBackPressed();
	}

	@Override
	public void onCustomClicks(View v) {
		// Back and close both behave like the system back key.
		if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
			onBackPressed();
		} else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
			onBackPressed();
		}
	}

	/**
	 * Static accessors let the inner web client reach this activity's state and panel methods.
	 */
	public static BridgeWebView getWebView(CaptchaActivity captchaActivity) {
		return captchaActivity.webView;
	}

	public static void showLoadingOnStart(CaptchaActivity captchaActivity) {
		captchaActivity.showLoading();
	}

	public static boolean isErrorShown(CaptchaActivity captchaActivity) {
		return captchaActivity.errorShown;
	}

	public static void showWebViewOnFinish(CaptchaActivity captchaActivity) {
		captchaActivity.showWebView();
	}

	public static void showErrorOnFail(CaptchaActivity captchaActivity) {
		captchaActivity.showError();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches clients, blanks the page and detaches the view before destroy; any exception
		// during teardown, including a null parent, is swallowed.
		try {
			if (webView != null) {
				webView.setWebViewClient(null);
				webView.setWebChromeClient(null);
				webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				webView.clearHistory();
				((ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
			}
		} catch (Throwable t) {}
	}
}
