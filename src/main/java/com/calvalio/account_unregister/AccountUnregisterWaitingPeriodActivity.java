/*
 * Shows how long remains before a pending account unregistration takes effect, and lets the user
 * withdraw the request or return to a login screen. initEvent reads the apply, close and server
 * times from the injected user's close info and renders the tips text once. It then starts a timer
 * that takes one second off the remaining time every second and posts a re-render to the main
 * thread. If userInfoModel or its close info is null, no text is set and no timer starts.
 * Withdrawing the request and logging out both finish all activities and route to a login screen.
 */
package com.calvalio.account_unregister;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.presenter.AccountUnregisterPresenter;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.AccountCloseInfoModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
public class AccountUnregisterWaitingPeriodActivity extends BaseActivity {
    public ImageView backIv;
    public ImageView closeIv;
    public TextView contentTv;
    public TextView continueTv;
    public TextView logoutTv;

    public UserInfoModel userInfoModel;

    public boolean isQrLogin;

    public AccountUnregisterPresenter presenter;

    public Timer timer;
    /**
     * Milliseconds left until the close time. It is measured against the server's time rather than
     * the device clock, then lowered by the timer thread and read back when each posted update
     * runs.
     */
    public long diffTime;
    /**
     * Main-looper handler through which the timer thread's updates reach the TextView, since views
     * may only be touched on the main thread.
     */
    public Handler mHandler;
    public String tips;
    public String formatApplyTime;

    // Set once the waiting period has run out
    public boolean time;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(this, "gsc_activity_account_unregister_waiting");
    }

    @Override
    public void initView() {
        backIv = (ImageView) findViewById(ResourceUtil.getId(this, "iv_gs_title_back"));
        closeIv = (ImageView) findViewById(ResourceUtil.getId(this, "iv_gs_title_close"));
        contentTv = (TextView) findViewById(ResourceUtil.getId(this, "tv_gsc_account_unregister_waiting_content"));
        continueTv = (TextView) findViewById(ResourceUtil.getId(this, "tv_gsc_account_unregister_waiting_continue"));
        logoutTv = (TextView) findViewById(ResourceUtil.getId(this, "tv_gsc_account_unregister_waiting_logout"));

        continueTv.setOnClickListener(clickListener);
        logoutTv.setOnClickListener(clickListener);
    }

    @Override
    public void initTitle() {
        backIv.setVisibility(View.GONE);
        closeIv.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        presenter = new AccountUnregisterPresenter();
        if (userInfoModel != null) {
            AccountCloseInfoModel accountCloseInfoModel = userInfoModel.account_close_info;
            if (accountCloseInfoModel != null) {
                String applyTime = accountCloseInfoModel.apply_time;
                String closeTime = accountCloseInfoModel.close_time;
                String serverTime = accountCloseInfoModel.server_time;
                tips = accountCloseInfoModel.tips;
                // Used only to format the apply time; the pattern puts literal text between the
                // date and time fields.
                SimpleDateFormat applyTimeSDF = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH\u65f6mm\u5206ss\u79d2");
                mHandler = new Handler(Looper.getMainLooper());
                timer = new Timer();
                try {
                    // Server times are in seconds
                    formatApplyTime = applyTimeSDF.format(new Date(Long.parseLong(applyTime) * 1000));
                    // For example, close time 1700086400 and server time 1700000000 give 86400
                    // seconds, which is 86,400,000 ms and shows as one day with zero hours,
                    // minutes and seconds.
                    diffTime = (Long.parseLong(closeTime) - Long.parseLong(serverTime)) * 1000;
                    contentTv.setText(assembleTips(tips, formatApplyTime, countDownTime(diffTime)));
                    // The first tick comes one second after the initial text has been set. Any
                    // exception above, such as a null or non-numeric time string, skips this call,
                    // so no countdown runs.
                    timer.schedule(timerTask, 1000, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread, and the fixed 1000 ms step matches the schedule
            // period.
            diffTime -= 1000;
            // The task is never cancelled here, so diffTime keeps going below zero and each later
            // tick repeats the fixed all-zero text.
            if (diffTime <= 0) {
                time = true;
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentTv.setText(assembleTips(tips, formatApplyTime, "00\u592900\u65f600\u520600\u79d2"));
                        }
                    });
                }
            } else {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            contentTv.setText(assembleTips(tips, formatApplyTime, countDownTime(diffTime)));
                        }
                    });
                }
            }
        }
    };

    // Fills the {APPLY_TIME} and {COUNTDOWN} placeholders of the tips text
    private String assembleTips(String tipsMoudle, String formatApplyTime, String formatDiffTime) {
        // String.replace swaps every occurrence of each placeholder. A null tips value throws
        // here.
        return tipsMoudle.replace("{APPLY_TIME}", formatApplyTime).replace("{COUNTDOWN}", formatDiffTime);
    }

    // Formats a duration in milliseconds as days, hours, minutes and seconds
    private String countDownTime(long diffTime) {
        // For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. Any leftover
        // below a whole second is dropped, and numbers are not zero-padded.
        long days = diffTime / (1000 * 60 * 60 * 24);
        long hours = (diffTime - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diffTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diffTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
        return days + "\u5929" + hours + "\u65f6" + minutes + "\u5206" + seconds + "\u79d2";
    }

    @Override
    public void onCustomClicks(View v) {
        super.onCustomClicks(v);
        if (v.getId() == continueTv.getId()) {
            // Cancelling needs the access key, so a missing user or key stops here with a message.
            if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.access_key)) {
                Toast.makeText(this, "\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                return;
            }
            if (time) {
                Toast.makeText(this, "\u8d26\u53f7\u6ce8\u9500\u6210\u529f\uff0c\u8bf7\u9000\u51fa\u767b\u5f55", Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress dialog is shown before the asynchronous call. The callbacks hide it
            // only while the activity is not finishing, and they show no toast after that.
            showDialog();
            presenter.accountUnregisterCancel(userInfoModel.access_key, new ModelCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean bool) {
                    if (!isFinishing()) {
                        hideDialog();
                        // A true result means the request was withdrawn, so the user is sent to
                        // log in again. False keeps the user on this screen.
                        if (bool) {
                            Toast.makeText(AccountUnregisterWaitingPeriodActivity.this, "\u5df2\u64a4\u9500\u6ce8\u9500\u7533\u8bf7\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_SHORT).show();
                            toLoginActivity();
                        } else {
                            Toast.makeText(AccountUnregisterWaitingPeriodActivity.this, "\u64a4\u9500\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(String reason, int type) {
                    if (!isFinishing()) {
                        hideDialog();
                        Toast.makeText(AccountUnregisterWaitingPeriodActivity.this, reason, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } else if (v.getId() == logoutTv.getId()) {
            toLoginActivity();
        }
    }

    private void toLoginActivity() {
        // Closes every activity first. A QR login goes to the QR screen. Otherwise the first
        // stored user record opens the record login screen, and with no records the phone login
        // screen opens.
        finishAll();
        if (isQrLogin) {
            Router.getInstance().build("/gsc_login_qrcode_library/LoginQRCodeActivity").navigation();
        } else {
            List<UserInfoModel> userInfoModels = UserDbManager.getInstance().getUserList();
            if (userInfoModels != null && userInfoModels.size() > 0) {
                Router.getInstance().build("/gsc_login_record_library/LoginRecordActivity").withParcelable("model", userInfoModels.get(0)).navigation();
            } else {
                Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks so that no update is posted after the activity is gone.
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
