/*
 * Shows the success screen after a password reset and returns the user to the account flow. A
 * sixty-second CountDownTimer starts once the views are bound and writes the remaining seconds
 * into a label on each tick. When it runs out, it closes all activities, tells the login route
 * service the process was cancelled, and starts the "account" flow. Tapping the login button does
 * the same without the cancel notice, and onDestroy stops the timer.
 */
package com.calvalio.pwd_forgot;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.facade.annotation.Autowired;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.FlowController;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.ResourceUtil;

@Route(path = "/gsc_pwd_forgot_library/ForgotPwdResetResultActivity")
public class ForgotPwdResetResultActivity extends BaseActivity {

    public TextView titleText;
    public LinearLayout titleLayout;
    public ImageView logoImage;
    public ImageView backButton;
    public ImageView closeButton;

    public TextView loginButton;
    public TextView countdownText;

    /**
     * Looked up by the "/auth/login" route through the matching injector; it is used only when the
     * countdown expires.
     */
    @Autowired(name = "/auth/login")
    public RouteProcessService routeService;

    /**
     * Runs 60000 ms with a tick every 1000 ms. The timer is built along with the activity, but
     * nothing counts until start is called in initView.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // Whole seconds come from integer division, so l = 59400 gives "59s".
            String time = l/1000 +"s";
            countdownText.setText(time);
        }

        @Override
        public void onFinish() {
            // finishAll runs before the cancel notice and the start of the new flow, so the
            // account flow begins with the recovery screens already closing.
            finishAll();

            routeService.notifyCancel();
            FlowController.getInstance().startFlow("account");
        }
    };

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_forgot_pwd_reset_result");
    }

    @Override
    public void initView() {
        loginButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_login_immediately"));

        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));

        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

        countdownText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_forgot_resetResult_cdtime"));

        // Started only after countdownText is bound, because onTick writes to it.
        countDownTimer.start();
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_reset_pwd"));
    }

    @Override
    public void initEvent() {

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAll();

                FlowController.getInstance().startFlow("account");
            }
        });

        // INVISIBLE rather than GONE keeps the title bar layout unchanged while removing any way
        // back into the reset form.
        closeButton.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from closing activities and restarting the account
        // flow after this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
