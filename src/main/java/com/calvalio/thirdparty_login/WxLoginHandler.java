/*
 * Drives WeChat OpenSDK authorization from an activity. The constructor stores the context, app id
 * and listener, then calls init, which creates and registers the IWXAPI once. login checks that
 * the WeChat client is installed, then posts a SendAuth request to the main looper and tracks
 * whether it was sent. Each failure path here goes through onFailureToListener, which reports to
 * the listener and finishes the activity. After release clears mContext, failures still reach the
 * listener but no longer finish anything.
 */
package com.calvalio.thirdparty_login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Wraps WeChat OpenSDK login for one activity. Every failure goes to the listener with getMedia()
 * as the source and a user-facing message, and the activity closes.
 */
public class WxLoginHandler {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Null until init succeeds, and login returns silently while it is null.
	 */
	public IWXAPI mIWXAPI;
	public Context mContext;
	public String mAppId;
	public ILoginListener mListener;

	public WxLoginHandler(Activity context, String wxAppId, ILoginListener listener) {
		this.mContext = context;
		this.mAppId = wxAppId;
		this.mListener = listener;
		// Runs during construction, so a failed SDK setup reports to the listener and finishes the
		// activity before the caller gets the object back.
		this.init();
	}

	public void init() {
		// When PatchProxy reports the call as supported, the body is skipped; the same guard opens
		// each method in this class.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17651, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// The null check stops repeat init calls from creating and registering a second API
		// instance.
		if (this.mIWXAPI == null) {//register the app with WeChat
			try {
				this.mIWXAPI = WXAPIFactory.createWXAPI(this.mContext, this.mAppId, true);
				this.mIWXAPI.registerApp(this.mAppId);
			} catch (Exception e) {
				this.onFailureToListener("微信SDK初始化异常");
			}
		}
	}

	public boolean isSupportWeCha() {
		boolean supported = false;
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17652, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		} else {
			try {
				// This throws if init failed and mIWXAPI is null; the empty catch turns that into
				// false.
				if (this.mIWXAPI.isWXAppInstalled()) {
					supported = true;
				}
			} catch (Exception e) {
			}

			return supported;
		}
	}

	public void login() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17653, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.mIWXAPI == null) {
			return;
		}
		// A missing client counts as a failure, so it also closes the activity.
		if (!this.mIWXAPI.isWXAppInstalled()) {
			this.onFailureToListener("未安装微信客户端");
		} else {
			// The request is built and sent on the main looper after login has already returned,
			// so failures from sendReq arrive later than the install check.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17656, new Class[0], Void.TYPE).isSupported) {
						return;
					}

					SendAuth.Req req = new SendAuth.Req();
					//请求的作用域
					req.scope = "snsapi_userinfo";
					//用于保持请求和回调的状态
					req.state = "gsc_wx_login";
					boolean sent = WxLoginHandler.this.mIWXAPI.sendReq(req);
					if (!sent) {//false表示请求未能发送到微信客户端
						WxLoginHandler.this.onFailureToListener("请求微信客户端失败");
					}

					// Tracks the send outcome as "1" or "0", and runs whether or not the failure
					// above was reported.
					ThirdpartyLoginServiceImpl.track("wechat_login", "send_req", EventType.API, (new TrackParamsBuilder()).put("result", sent?"1":"0").build());
				}
			});
		}
	}

	public void onFailureToListener(String message) {
		if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 17655, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (this.mListener != null) {
			this.mListener.onFailure(this.getMedia(), message);
		}
		// After release, mContext is null and the instanceof check fails, so nothing is finished.
		if (this.mContext instanceof Activity) {
			((Activity) this.mContext).finish();
		}
	}

	public void release() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17654, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (this.mIWXAPI != null) {
			// Detaches the SDK handle; the context reference is dropped below.
			this.mIWXAPI.detach();
		}

		this.mContext = null;
	}

	/**
	 * Used as the source tag for each failure passed to the listener.
	 */
	public String getMedia() {
		return "wechat_login";
	}
}
