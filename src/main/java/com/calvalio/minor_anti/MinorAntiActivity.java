/*
 * Shows a prompt screen that cannot be dismissed, with a message chosen in one of three modes set
 * by antiType. If antiType is empty, it shows heart events and picks one with action 2 first; a
 * broadcast can later replace that list. If it is "anti_ban", it clears the login state and shows
 * antiMessage; any other value shows antiMessage as a reminder. The single button either closes
 * the screens or ends the game session, depending on the mode and the event. Fields are filled
 * from the launching intent and the router by MinorAntiActivity$$Router$$Autowired, and an
 * action-2 event can be saved through TagUtils when the activity is destroyed.
 */
package com.calvalio.minor_anti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.SdkConfig;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.EventModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.base.utils.compat.GSCContextCompat;

import java.util.ArrayList;

@Route(path = "/gsc_minor_anti_library/MinorAntiActivity")
public class MinorAntiActivity extends BaseActivity {

    public String antiMessage;
    /**
     * Empty or null selects heart-event mode, "anti_ban" selects ban mode, and any other value
     * selects reminder mode.
     */
    public String antiType;
    /**
     * Replaced as a whole by each heart broadcast; a null or empty list leaves currentEvent and
     * the shown text unchanged.
     */
    public ArrayList<EventModel> heartEvents;
    public UserInfoModel userInfo;

    public RouteProcessService antiService;
    public RouteProcessService antiRemindService;
    public UserInfoService userInfoService;

    public LinearLayout titleLogoLayout;
    public ImageView logoImage;
    public TextView titleText;
    public ImageView backImage;
    public ImageView closeImage;
    public TextView messageView;
    public TextView submitView;

    /**
     * Stays null until selectEvent finds a non-empty list; after that it is only replaced, never
     * cleared.
     */
    public EventModel currentEvent;

    public BroadcastReceiver receiver;
    /**
     * Only heart-event mode sets this to true; initData for typed modes, both exit branches and
     * finish() set it to false, so onDestroy stores the event only when none of these ran.
     */
    public boolean saveOnDestroy = true;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_minor_anti");
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        titleLogoLayout.setVisibility(View.VISIBLE);
        // Back and close are INVISIBLE rather than GONE, so they keep their space in the title bar
        // but cannot be tapped.
        backImage.setVisibility(View.INVISIBLE);
        closeImage.setVisibility(View.INVISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_prompt"));
    }

    @Override
    public void initView() {
        LinearLayout rootLayout = findViewById(ResourceUtil.getId(mContext, "ll_gsc_anti_root"));
        messageView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_anti"));
        submitView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_anti_submit"));
        backImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void initEvent() {
        submitView.setOnClickListener(this.clickListener);
        // The receiver is registered before initData shows the injected events; onDestroy
        // unregisters it, so each registration here needs that matching call.
        registerHeartReceiver();
        initData();
    }

    @Override
    public void onCustomClicks(View v) {
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_minor_anti_submit")) {
            EventTracker.track("anti", "i_know", EventType.CLICK, null);

            if (TextUtils.isEmpty(antiType)) {
                EventTracker.track("anti", "finish",  EventType.API, new TrackParamsBuilder().put("result", "0").build());
                // Only an action-2 event ends the session; any other event, or no event at all,
                // just closes the screens.
                if (currentEvent != null && currentEvent.action == 2) {
                    TagUtils.clearAntiMessage();
                    // The stored message is cleared and saving is turned off together, so
                    // onDestroy cannot write the event back right after it was cleared.
                    saveOnDestroy = false;

                    UserInfoUtils.trackData("sdk_anti_addiction_heart");
                    UserInfoUtils.trackData("sdk_offline");

                    // shouldExitProcess decides between killing the process after closing all
                    // screens and handing the exit to the game through callback2GameExit.
                    if (SdkConfig.getInstance().shouldExitProcess()) {
                        finishAll();
                        System.exit(0);
                    } else {
                        callback2GameExit();
                    }
                } else {
                    finishAll();
                }
            } else if (TextUtils.equals(antiType, "anti_ban")) {
                EventTracker.track("anti", "finish",  EventType.API, new TrackParamsBuilder().put("result", "0").build());
                TagUtils.clearAntiMessage();
                saveOnDestroy = false;

                UserInfoUtils.trackData("sdk_anti_addiction");
                UserInfoUtils.trackData("sdk_offline");

                // The anti service is interrupted before either exit path runs.
                antiService.notifyInterrupt();
                if (SdkConfig.getInstance().shouldExitProcess()) {
                    finishAll();
                    System.exit(0);
                } else {
                    callback2GameExit();
                }
            } else {
                // Reminder mode closes the screens first and then reports completion to the remind
                // service.
                finishAll();
                antiRemindService.notifyFinish();
            }
        }
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        if (TextUtils.isEmpty(antiType)) {
            saveOnDestroy = true;
            selectEvent();
        } else {
            // Typed modes never save, because their message comes from the intent and not from a
            // heart event.
            saveOnDestroy = false;
            if (TextUtils.equals(antiType, "anti_ban")) {
                // In ban mode the login state is cleared before the message is shown, so it is
                // already gone when the player taps the button.
                userInfoService.clearCurrentUserLoginState();
            }
            messageView.setText(Html.fromHtml(CommonTools.str2Html(antiMessage)));
        }
    }

    /**
     * Picks the first event with action 2, or the first event if none has it; for actions [1, 2,
     * 2] it picks index 1, and for [1, 3] it picks index 0.
     */
    public final void selectEvent() {
        if (heartEvents != null && heartEvents.size() > 0) {
            for (EventModel event : heartEvents) {
                if (event.action == 2) {
                    currentEvent = event;
                    showEventText();
                    return;
                }
            }
            currentEvent = heartEvents.get(0);
            showEventText();
        }
    }

    public final void showEventText() {
        // Any throwable from converting or rendering the event view closes the screen through
        // finish(), which also turns off saving.
        try {
            messageView.setText(Html.fromHtml(CommonTools.str2Html(currentEvent.view)));
        } catch (Throwable e) {
            finish();
        }
    }

    public final void registerHeartReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An unchecked cast of the broadcast extra; if the extra is missing the list
                // becomes null and selectEvent leaves the current text as it is.
                heartEvents = (ArrayList<EventModel>) intent.getSerializableExtra("heart_event");
                selectEvent();
            }
        };
        IntentFilter filter = new IntentFilter();
        // Matches either the fixed action string or the host package name.
        filter.addAction("com.calvalio.minor_anti.MinorAntiActivity");
        filter.addAction(mContext.getPackageName());
        GSCContextCompat.registerReceiver(this, receiver, filter);
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish() turns off saving, including the one from a render failure.
        saveOnDestroy = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // Saving needs the flag, an event with non-empty view text and action 2; touristMark is
        // set to 0 on the stored event first.
        if (saveOnDestroy && currentEvent != null && !TextUtils.isEmpty(currentEvent.view)) {
            if (2 == currentEvent.action) {
                currentEvent.touristMark = 0;
                TagUtils.saveAntiMessage(currentEvent);
            }
        }
    }

    /**
     * Left empty so the back key cannot close the prompt.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is tracked on every resume, not only the first.
        EventTracker.track("anti", "page",  EventType.VIEW, null);
    }
}
