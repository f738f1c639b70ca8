/*
 * Shows a QR code for a ticket the presenter fetches, then polls that ticket's status on the main
 * thread until the presenter reports success or failure. The ticket field doubles as the polling
 * switch: stopPolling clears it and removes the pending runnable, and each callback that ends or
 * replaces a ticket calls stopPolling first. Success and some failure codes hand the model to
 * services found through the router; other failures offer a refresh.
 */
package com.briviza;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.briviza.model.LoginQRUserInfoResp;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;

/**
 * QR code login: shows a ticket from the server as a QR code for a signed-in device to scan, and
 * asks the ticket's status every POLL_INTERVAL_MS until that device has confirmed (the user is
 * signed in here) or the ticket fails. A failed or missing ticket can be refreshed with a tap.
 */
@Route(path = "/gsc_login_qrcode_library/LoginQRCodeActivity")
public class LoginQRCodeActivity extends BaseActivity<LoginQRPresenter> implements IQRCodeView {

    /** How often the shown ticket's status is asked. */
    public static final long POLL_INTERVAL_MS = 2000L;

    /** The side of the QR code, in dp. */
    private static final int QR_SIZE_DP = 200;

    public ImageView qrCodeImage;
    public TextView tipText;
    public TextView refreshText;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout smallLogoLayout;
    public TextView smallLogoText;

    /** The ticket shown now; null while none is. */
    public String ticket;

    /**
     * Bound to the main looper, so each status poll is issued on the UI thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());

    private final Runnable pollStatus = new Runnable() {
        @Override
        public void run() {
            // A cleared ticket ends the loop even if this run was already dequeued when
            // stopPolling was called; a finishing screen also stops rescheduling.
            if (ticket != null && !isFinishing()) {
                mPresenter.getQRCodeStatus(ticket);
                // Reposting itself makes a fixed-delay loop: with the 2000 ms interval, polls go
                // out about 2, 4 and 6 seconds after the code is shown.
                pollHandler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_login_qrcode");
    }

    @Override
    public void initView() {
        qrCodeImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gsc_qrcode"));
        tipText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_qrcode_tip"));
        refreshText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_qrcode_refresh"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallLogoText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        refreshText.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public void initTitle() {
        // QR code login is the only way offered on this channel, so there is no way back.
        backButton.setVisibility(View.INVISIBLE);
        logoImage.setVisibility(View.GONE);
        smallLogoLayout.setVisibility(View.VISIBLE);
        smallLogoText.setText(ResourceUtil.getStringId(mContext, "gsc_string_qrcode_login"));
    }

    @Override
    public void setPresenter() {
        mPresenter = new LoginQRPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachView(this);
    }

    @Override
    public void initEvent() {
        // The first ticket is requested from initEvent; no code is shown before the presenter
        // answers.
        requestTicket();
    }

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_qrcode_refresh")) {
            requestTicket();
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            // Polling is stopped before the game is told of the close, so no status request
            // follows it.
            stopPolling();
            callback2GameClose();
        }
    }

    /**
     * Left empty, so the back key does nothing and the close button is the screen's own way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Removing the pending poll keeps the main-thread handler from running it after the
        // activity is gone.
        stopPolling();
        super.onDestroy();
    }

    @Override
    public void showQRCodeView(String ticket, String redirectUrl, String gameBaseId) {
        // The side is QR_SIZE_DP converted to pixels for this screen; a null bitmap means the
        // ticket could not be encoded.
        Bitmap bitmap = mPresenter.encodeQRCode(ticket, redirectUrl, gameBaseId, DensityUtil.dip2px(mContext, QR_SIZE_DP));
        if (bitmap == null) {
            showInvalidView();
            return;
        }
        qrCodeImage.setImageBitmap(bitmap);
        qrCodeImage.setVisibility(View.VISIBLE);
        refreshText.setVisibility(View.GONE);
        tipText.setText(ResourceUtil.getStringId(mContext, "gsc_string_qrcode_scan_tip"));
        // stopPolling must come before the assignment because it clears ticket; it also cancels
        // polling of an earlier ticket, so only one loop runs.
        stopPolling();
        this.ticket = ticket;
        // The first status request waits one full interval after the code appears.
        pollHandler.postDelayed(pollStatus, POLL_INTERVAL_MS);
    }

    @Override
    public void showInvalidView() {
        stopPolling();
        qrCodeImage.setVisibility(View.INVISIBLE);
        tipText.setText(ResourceUtil.getStringId(mContext, "gsc_string_qrcode_invalid"));
        refreshText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWaitingView() {
        // Polling goes on in this state, since the ticket is left set.
        tipText.setText(ResourceUtil.getStringId(mContext, "gsc_string_qrcode_waiting"));
    }

    @Override
    public void showSuccessData(LoginQRUserInfoResp resp) {
        stopPolling();
        UserInfoModel user = resp.data;
        logData("login", "qrcode_login", "1", user, user.code, user.message);
        finishAll();
        userInfoService().setUserInfo(user);
        routeProcessService().notifyFinish();
    }

    /**
     * 500001, 500031, and 500051 with a message end the login with the model as the other login
     * screens do; 500101 opens the waiting period of an account being closed; any other failure
     * shows its message and offers a new code.
     */
    @Override
    public void showFailureData(LoginQRUserInfoResp resp) {
        stopPolling();
        // A failure may carry no model; an empty one keeps logging and setUserInfo from receiving
        // null.
        UserInfoModel user = resp.data != null ? resp.data : new UserInfoModel();
        logData("login", "qrcode_login", "0", user, resp.code, resp.custom_message);
        // resp.code is a String, so each numeric code is compared through its decimal text, e.g.
        // "500031".
        if (TextUtils.equals(String.valueOf(500001), resp.code)
                || TextUtils.equals(String.valueOf(500031), resp.code)
                || (TextUtils.equals(String.valueOf(500051), resp.code) && !TextUtils.isEmpty(resp.message))) {
            userInfoService().setUserInfo(user);
            routeProcessService().notifyFinish();
        } else if (TextUtils.equals(String.valueOf(500101), resp.code)) {
            // This activity is passed as the context, so the router starts the waiting-period
            // screen without a new task; polling stays stopped.
            Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", user).withBoolean("qrcode", true).navigation(this);
        } else {
            // Any other code shows custom_message both as a toast and in place of the code, with
            // refresh offered.
            ToastUtils.showToast(resp.custom_message);
            qrCodeImage.setVisibility(View.INVISIBLE);
            tipText.setText(resp.custom_message);
            refreshText.setVisibility(View.VISIBLE);
        }
    }

    private void requestTicket() {
        // An old ticket stops being polled while a new one is fetched; the presenter answers
        // through showQRCodeView or showInvalidView.
        stopPolling();
        refreshText.setVisibility(View.GONE);
        tipText.setText(ResourceUtil.getStringId(mContext, "gsc_string_qrcode_loading"));
        mPresenter.getQRCodeData();
    }

    private void stopPolling() {
        // Clearing ticket is what halts a poll already running; removeCallbacks only drops the one
        // still queued.
        ticket = null;
        pollHandler.removeCallbacks(pollStatus);
    }

    private static UserInfoService userInfoService() {
        return (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
    }

    private static RouteProcessService routeProcessService() {
        return (RouteProcessService) Router.getInstance().build("/auth/login").navigation();
    }
}
