package com.calvalio.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.base.router.launcher.Router;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.DialogUtil;
import com.calvalio.base.utils.LoadProgressDialog;
import com.calvalio.base.utils.UserInfoUtils;

import java.util.HashMap;

/**
 * The base of the SDK's screens. onCreate injects the screen's route fields, sets the layout of
 * initLayout, then runs initView, initTitle, setPresenter and initEvent in that order: the title
 * and the presenter use the views found, and the events may start requests. Clicks given to
 * clickListener reach onCustomClicks. The screen's results go back to the game through the
 * callback2Game and callbackGame methods, under their CallbackManager keys.
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity implements BaseView {

    /** Key of the pay result handed back when the user leaves payment. */
    private static final String KEY_PAY = "key_pay";
    /** Key of the result of the account protection screens. */
    private static final String KEY_ACCOUNT_PROTECT = "key_account_protect";
    /** Key of the answer of the exit screen. */
    private static final String KEY_LOGIN_OUT = "key_login_out";

    public Context mContext;
    public P mPresenter;
    /** The screen's name, given to its presenter for the models and logs. */
    public String pageName;
    /** The SDK module the screen belongs to (the last part of its package), given likewise. */
    public String serviceName;

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View view) {
            onCustomClicks(view);
        }
    };

    private LoadProgressDialog progressDialog;

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initTitle();

    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        pageName = getClass().getSimpleName();
        String packageName = getClass().getPackage() == null ? "" : getClass().getPackage().getName();
        serviceName = packageName.substring(packageName.lastIndexOf('.') + 1);
        if (isStatusT()) {
            makeStatusBarTransparent();
        }
        Router.getInstance().inject(this);
        setContentView(initLayout());
        initView();
        initTitle();
        setPresenter();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }

    /**
     * Where a screen makes its presenter and gives it pageName and serviceName; the base has none.
     */
    public void setPresenter() {
    }

    /**
     * Called for each click on a view given clickListener.
     */
    public void onCustomClicks(View view) {
    }

    /**
     * Whether the screen draws under a transparent status bar.
     */
    public boolean isStatusT() {
        return false;
    }

    /**
     * Closes every open SDK screen.
     */
    public void finishAll() {
        ActivityManager.getInstance().finishAllActivity();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void showDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = DialogUtil.getInstance().getProgress(this);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The user left login: closes the SDK's screens and reports code 6002 under "key_login".
     */
    public void callback2GameClose() {
        UserInfoUtils.callback2GameClose();
    }

    /**
     * The game must end (e.g. a minor's time is up): reports "key_exit".
     */
    public void callback2GameExit() {
        UserInfoUtils.callback2GameExit();
    }

    /**
     * The user left payment: closes the SDK's screens and reports code 6001 under "key_pay".
     */
    public void callback2GamePayClose() {
        UserInfoUtils.callback2Game(KEY_PAY, new CallBackModel("6001", "用户取消支付", ""));
    }

    /**
     * The account protection flow ended: closes the SDK's screens and reports the code (6005 left
     * by the user, 6003 must log in again) and message under "key_account_protect".
     */
    public void callbackGameAccountProtectClose(String code, String msg) {
        UserInfoUtils.callback2Game(KEY_ACCOUNT_PROTECT, new CallBackModel(code, msg, ""));
    }

    /**
     * The exit screen was answered: closes the SDK's screens and reports the code ("0" leave the
     * game, "-1" stay) under "key_login_out".
     */
    public void callbackGameLoginOut(String code) {
        UserInfoUtils.callback2Game(KEY_LOGIN_OUT, new CallBackModel(code, "", ""));
    }

    /**
     * Logs one result of the screen; see UserInfoUtils.logData.
     */
    public void logData(String eventId, String pageName, String result, UserInfoModel user, String code, String message) {
        UserInfoUtils.logData(eventId, pageName, result, user, code, message);
    }

    /**
     * Logs one login result with the login type and the renewal state of the stored account.
     */
    public void logData(String eventId, String pageName, String result, UserInfoModel user, String code, String message,
                        String loginType, String expired, String originExpired, String cache) {
        UserInfoUtils.logData(eventId, pageName, result, user, code, message, loginType, expired, originExpired, cache);
    }

    /**
     * Logs one pay result with the server's own code and message, the pay method, the payment and
     * order numbers and the order. The last value has no field in the pay log and is not sent.
     */
    public void logData(String eventId, String pageName, String result, UserInfoModel user, String code, String message,
                        String originCode, String originMsg, String payMethod, String paymentId, String rechargeOrderNo,
                        String bsTradeNo, OrderReqModel order, String extra) {
        UserInfoUtils.logData(eventId, pageName, result, user, code, message, originCode, originMsg, payMethod, paymentId,
                rechargeOrderNo, bsTradeNo, order);
    }

    /**
     * Logs an exception caught on the page.
     */
    public void logExData(String pageName, Throwable throwable) {
        UserInfoUtils.logExData(pageName, throwable);
    }

    /**
     * Tracks a click (flag true) or a page view of the screen with its extra values.
     *
     * @param lib  the library the screen belongs to, e.g. "gsc_phone_login_library"
     * @param type the event type; the log service is sent "3", the one every screen gives
     */
    public void trackData(String lib, String page, String name, boolean flag, String type, HashMap<String, String> ext) {
        UserInfoUtils.trackData(name, page, lib, flag, ext);
    }

    public void trackData(String lib, String page, String name, boolean flag, String type) {
        trackData(lib, page, name, flag, type, new HashMap<String, String>());
    }

    private void makeStatusBarTransparent() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
