/*
 * Shows a confirmation page after the phone is bound and counts down five seconds, printing the
 * whole seconds left. The session then moves to login, either when the timer finishes or when the
 * user taps the go button. Both paths end in goToLogin, which closes the open pages through
 * finishAll and starts the FlowController "auto" flow. Back and close are hidden and the back key
 * is ignored, so the button and the timer are the only ways off this page. The model and the two
 * services are injected by the Router companion.
 */
package com.calvalio.three_no_account;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.facade.annotation.Autowired;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.FlowController;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.ResourceUtil;

@Route(path = "/gsc_three_no_account_library/ThreeNoSuccessActivity")
public class ThreeNoSuccessActivity extends com.calvalio.base.BaseActivity {
    @Autowired
    UserInfoModel model;

    @Autowired(name = "/gsc_common_interface_library/CommonInterface")
    ICommonService commonService;

    @Autowired(name = "/auth/triple_no")
    RouteProcessService routeProcessService;

    private TextView gotoButton, successTipView;
    private ImageView backButton, closeButton, logoView;
    private TextView titleText;
    private LinearLayout titleLayout;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_three_no_success");
    }

    @Override
    public void initView() {
        gotoButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_three_goto"));
        successTipView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_three_success_tip"));

        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));

        titleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void onCustomClicks(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_three_goto")) {
            // The timer is cancelled first so that its onFinish cannot call goToLogin a second
            // time after the tap.
            countDownTimer.cancel();
            EventTracker.track("triple_no", "go_login", EventType.CLICK, null);
            goToLogin();
        }
    }

    @Override
    public void initEvent() {
        gotoButton.setOnClickListener(clickListener);

        // The countdown starts as part of event setup, so it runs from the moment the page is
        // ready.
        initData();
    }

    private void initData() {
        countDownTimer.start();
    }

    @Override
    public void initTitle() {
        logoView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_bind_safe_phone"));

        // With both title buttons gone and onBackPressed empty, the user cannot leave except
        // through the go button or the timer.
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }

    // Counts down five seconds, then moves on to the login flow.
    private CountDownTimer countDownTimer = new CountDownTimer(5000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so for example 3400 ms left shows "3".
            String tip = millisUntilFinished / 1000 + "";
            successTipView.setText(tip);
        }

        @Override
        public void onFinish() {
            // The last tick can still show "1" or more, so the label is set to "0" explicitly
            // before leaving.
            successTipView.setText("0");
            goToLogin();
        }
    };

    private void goToLogin() {
        // Runs finishAll before starting the "auto" flow, so the flow's pages open after the
        // current ones are closed.
        finishAll();
        FlowController.getInstance().startFlow("auto");
    }
}
