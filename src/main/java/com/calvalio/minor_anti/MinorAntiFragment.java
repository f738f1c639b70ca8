/*
 * Shows the same prompt as MinorAntiActivity, but as a dialog fragment with its root fixed at 320
 * by 320 dp in the center. It picks its message the same way: heart events when antiType is empty,
 * ban mode for "anti_ban", and reminder mode otherwise. It listens for the same heart broadcast on
 * the host activity. The button dismisses the dialog and closes every activity through
 * ActivityManager; exit paths then kill the process or send "key_exit" through CallbackManager.
 * Fields come from the fragment arguments through MinorAntiFragment$$Router$$Autowired, and an
 * action-2 event can be saved in onDestroy while saveOnDestroy is still set.
 */
package com.calvalio.minor_anti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.SdkConfig;
import com.calvalio.base.model.EventModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.base.utils.compat.GSCContextCompat;
import com.calvalio.floatball.BaseDialogFragment;

import java.util.ArrayList;

public class MinorAntiFragment extends BaseDialogFragment {

    public String antiMessage;
    public String antiType;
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
     * Kept as a field so the posted runnable can resize it after layout.
     */
    public LinearLayout rootLayout;

    public EventModel currentEvent;

    public BroadcastReceiver receiver;
    public boolean saveOnDestroy = true;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the activity's layout, using the dialog's context to resolve the resource id;
        // getDialog() must be non-null here.
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_minor_anti"), container, false);
    }

    @Override
    public void initFragmentView() {
        // Every id is resolved by name through the dialog context, so the layout must define all
        // of these names.
        rootLayout = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "ll_gsc_anti_root"));
        messageView = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_minor_anti"));
        submitView = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_minor_anti_submit"));
        backImage = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeImage = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        logoImage = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_logo"));
        titleLogoLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "ll_gs_title_logo_small"));
        titleText = (TextView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gs_title_logo_small"));

        logoImage.setVisibility(View.GONE);
        titleLogoLayout.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        closeImage.setVisibility(View.INVISIBLE);
        titleText.setText(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_prompt"));

        submitView.setOnClickListener(submitClickListener);
        // Posted so the root has been attached and has layout params; the cast requires a
        // FrameLayout parent, and 320 dp becomes 640 px at density 2.0.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
                layoutParams.gravity = Gravity.CENTER;
                rootLayout.setLayoutParams(layoutParams);
            }
        });
        // The receiver is registered before showMessage shows the injected events, and it stays
        // active until onDestroy.
        registerHeartReceiver();
        showMessage();
    }

    @Override
    public void onKeyBackEvent() {
    }

    /**
     * Uses the same three branches as the activity, but it only tracks "sdk_offline" and closes
     * screens by dismissing the dialog and finishing every activity.
     */
    public CustomClickListener submitClickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == ResourceUtil.getId(getDialog().getContext(), "tv_gsc_minor_anti_submit")) {

                if (TextUtils.isEmpty(antiType)) {

                    // Only an action-2 event ends the session; other events just close the dialog
                    // and the activities.
                    if (currentEvent != null && currentEvent.action == 2) {
                        TagUtils.clearAntiMessage();
                        // Turned off together with clearing the stored message, so onDestroy will
                        // not store the event again.
                        saveOnDestroy = false;

                        UserInfoUtils.trackData("sdk_offline");

                        if (SdkConfig.getInstance().shouldExitProcess()) {
                            // Dismissal uses the state-loss variant, so it still works after the
                            // host has saved its state, just before everything is torn down.
                            dismissAllowingStateLoss();
                            ActivityManager.getInstance().finishAllActivity();
                            System.exit(0);
                        } else {
                            dismissAllowingStateLoss();
                            ActivityManager.getInstance().finishAllActivity();
                            // Without a process exit, the game is told through "key_exit" with no
                            // payload on the callback registered with CallbackManager.
                            CallbackManager.getInstance().getCallback().callback("key_exit", null);
                        }
                    } else {
                        dismissAllowingStateLoss();
                        ActivityManager.getInstance().finishAllActivity();
                    }
                } else if (TextUtils.equals(antiType, "anti_ban")) {
                    TagUtils.clearAntiMessage();
                    saveOnDestroy = false;

                    UserInfoUtils.trackData("sdk_offline");

                    // The anti service is interrupted before either exit path runs.
                    antiService.notifyInterrupt();
                    if (SdkConfig.getInstance().shouldExitProcess()) {
                        dismissAllowingStateLoss();
                        ActivityManager.getInstance().finishAllActivity();
                        System.exit(0);
                    } else {
                        dismissAllowingStateLoss();
                        ActivityManager.getInstance().finishAllActivity();
                        CallbackManager.getInstance().getCallback().callback("key_exit", null);
                    }
                } else {
                    dismissAllowingStateLoss();
                    ActivityManager.getInstance().finishAllActivity();
                    // Reminder mode tells the remind service only after the dialog and the
                    // activities are closed.
                    antiRemindService.notifyFinish();
                }
            }
        }
    };

    /**
     * 初始化数据
     */
    public final void showMessage() {
        // Heart-event mode is the only case that may save on destroy; typed modes show antiMessage
        // from the arguments.
        if (TextUtils.isEmpty(antiType)) {
            saveOnDestroy = true;
            selectEvent();
        } else {
            saveOnDestroy = false;
            if (TextUtils.equals(antiType, "anti_ban")) {
                // Ban mode clears the login state as soon as the message is shown.
                userInfoService.clearCurrentUserLoginState();
            }
            messageView.setText(Html.fromHtml(CommonTools.str2Html(antiMessage)));
        }
    }

    /**
     * Prefers the first action-2 event, otherwise the first event; for actions [3, 2] it picks
     * index 1, and a null or empty list changes nothing.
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
        try {
            // A throwable while converting or rendering the event view dismisses the dialog.
            messageView.setText(Html.fromHtml(CommonTools.str2Html(currentEvent.view)));
        } catch (Throwable e) {
            dismiss();
        }
    }

    public final void registerHeartReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An unchecked cast; a broadcast without the extra sets the list to null, and the
                // text stays as it was.
                heartEvents = (ArrayList<EventModel>) intent.getSerializableExtra("heart_event");
                selectEvent();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvalio.minor_anti.MinorAntiActivity");
        // Matches the fixed action string or the host package name, and is registered on the host
        // activity, not the dialog.
        filter.addAction(getActivity().getPackageName());
        GSCContextCompat.registerReceiver(getActivity(), receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering goes through getActivity(), so the fragment must still be attached to its
        // host here.
        getActivity().unregisterReceiver(receiver);
        // Saving needs the flag, non-empty view text and action 2; touristMark is set to 0 on the
        // stored event first.
        if (saveOnDestroy && currentEvent != null && !TextUtils.isEmpty(currentEvent.view)) {
            if (2 == currentEvent.action) {
                currentEvent.touristMark = 0;
                TagUtils.saveAntiMessage(currentEvent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tearing down the view turns off saving.
        saveOnDestroy = false;
    }
}
