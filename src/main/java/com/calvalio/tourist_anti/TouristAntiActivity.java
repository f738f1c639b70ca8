/*
 * Shows a prompt screen for a tourist account with a text area, the account name and two buttons.
 * antiType picks the mode: when it is empty, an event chosen from the events list supplies the
 * text; "anti_ban" and "anti_remind" show antiMsg and change what the buttons do. The fields are
 * filled from intent extras by the companion injector, and a broadcast receiver can replace the
 * event list while the screen is open. keepMessage decides whether onDestroy stores the current
 * action-2 event through TagUtils.
 */
package com.calvalio.tourist_anti;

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
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.SdkManager;
import com.calvalio.base.FlowController;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.EventModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.base.utils.compat.GSCContextCompat;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;

@Route(path = "/gsc_tourist_anti_library/TouristAntiActivity")
public class TouristAntiActivity extends BaseActivity {
    /**
     * Every method below first passes its arguments to PatchProxy.proxy with this redirect; when
     * the result is supported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Text shown in the non-empty antiType modes, read from the "anti_msg" extra and converted
     * with CommonTools.str2Html before display.
     */
    public String antiMsg;
    public TextView antiContentView;
    /**
     * Mode switch: null or empty selects event mode; "anti_ban" and "anti_remind" are the values
     * handled specially by initData and onCustomClicks.
     */
    public String antiType;
    public TextView bindButton;
    public TextView changeAccountButton;
    public BroadcastReceiver eventReceiver;
    /**
     * Filled from the "heart_event" extra or from the latest broadcast; selectEvent copies one
     * element into event.
     */
    public ArrayList<EventModel> events;
    public TextView touristIdView;
    public UserInfoModel userInfo;
    public String keyFrom;
    public EventModel event;
    /**
     * Whether onDestroy should persist the current event; cleared by finish(), by the offline
     * branch of the change-account click, and by initData when antiType is set.
     */
    public boolean keepMessage = true;
    /**
     * Both services are looked up by route path in the injector; upgradeService is notified on
     * cancel in "anti_ban" mode, remindService on finish in "anti_remind" mode.
     */
    public RouteProcessService upgradeService;
    public RouteProcessService remindService;
    public ImageView backView;
    public ImageView closeView;
    public ImageView logoView;
    public LinearLayout titleLayout;
    public TextView titleView;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17839, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The layout is resolved by name at runtime through ResourceUtil.
        return ResourceUtil.getLayoutId(this.mContext, "gsc_activity_tourist_anti");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views are looked up by resource name; initEvent, initTitle and initData dereference
        // these fields, so this lookup has to happen before them.
        this.antiContentView = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_tourist_anti_content"));
        this.touristIdView = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_tourist_id"));
        this.bindButton = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_health_immediately_binding"));
        this.changeAccountButton = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_health_change_account"));
        this.backView = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_back"));
        this.closeView = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_close"));
        this.logoView = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_logo"));
        this.titleLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.mContext, "ll_gs_title_logo_small"));
        this.titleView = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both buttons share one listener, so onCustomClicks tells them apart by comparing view
        // ids.
        this.bindButton.setOnClickListener(this.clickListener);
        this.changeAccountButton.setOnClickListener(this.clickListener);
        // The receiver is registered before initData so that a later broadcast can replace the
        // events chosen from the intent.
        registerEventReceiver();
        initData();
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Android visibility values: 8 (GONE) removes the large logo, 0 (VISIBLE) shows the small
        // title row, 4 (INVISIBLE) hides back and close while keeping their space.
        this.logoView.setVisibility(8);
        this.titleLayout.setVisibility(0);
        this.backView.setVisibility(4);
        this.closeView.setVisibility(4);
        this.titleView.setText(ResourceUtil.getStringId(this.mContext, "gsc_string_prompt"));
    }

    public final void registerEventReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.eventReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 17852, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Replaces the whole list; a broadcast without the extra sets events to null, and
                // selectEvent then leaves the displayed content unchanged.
                TouristAntiActivity.this.events = (ArrayList) intent.getSerializableExtra("heart_event");
                TouristAntiActivity.showEvent(TouristAntiActivity.this, 1);
            }
        };
        IntentFilter event = new IntentFilter();
        // The receiver accepts two actions: this class's full name and the host package name.
        event.addAction("com.calvalio.tourist_anti.TouristAntiActivity");
        event.addAction(this.mContext.getPackageName());
        GSCContextCompat.registerReceiver(this, this.eventReceiver, event);
    }

    public static void showEvent(TouristAntiActivity touristAntiActivity, int i) {
        if (PatchProxy.proxy(new Object[]{touristAntiActivity, new Integer(i)}, null, changeQuickRedirect, true, 17850, new Class[]{TouristAntiActivity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Static bridge that lets the anonymous receiver reach selectEvent.
        touristAntiActivity.selectEvent(i);
    }

    // Shows the first event with action 2, otherwise the first event.
    public final void selectEvent(int heart) {
        EventModel next;
        if (PatchProxy.proxy(new Object[]{new Integer(heart)}, this, changeQuickRedirect, false, 17843, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list leaves event and the text as they were. Example: actions [1, 2, 2]
        // select the element at index 1; actions [1, 3] fall back to index 0.
        if (this.events != null && this.events.size() > 0) {
            Iterator it = this.events.iterator();
            while (it.hasNext()) {
                next = (EventModel) it.next();
                if (2 == next.action) {
                    this.event = next;
                    showEventContent();
                    return;
                }
            }
            this.event = this.events.get(0);
            showEventContent();
        }
    }

    public final void showEventContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17844, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception while converting or rendering the event text closes the screen instead
            // of leaving it half-filled.
            this.antiContentView.setText(Html.fromHtml(CommonTools.str2Html(this.event.view)));
        } catch (Throwable th) {
            finish();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // keepMessage is cleared after super.finish, so a screen closed this way does not save its
        // event in onDestroy.
        this.keepMessage = false;
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Event mode keeps the message and replaces any injected model with the current user from
        // the database; the other modes rely on the injected userInfo, which must therefore be
        // non-null. "anti_ban" also removes the stored current user before anything is shown.
        if (TextUtils.isEmpty(this.antiType)) {
            this.keepMessage = true;
            this.userInfo = UserDbManager.getInstance().getCurrentUser();
        } else {
            this.keepMessage = false;
            if (TextUtils.equals(this.antiType, "anti_ban")) {
                UserDbManager.getInstance().remove();
            }
        }
        String str = "";
        // The shown id falls back from uname to username to uid. Example: an empty uname and a
        // username of "abc" show "abc" after the tourist label.
        if (!TextUtils.isEmpty(this.userInfo.uname)) {
            str = this.userInfo.uname;
        } else if (!TextUtils.isEmpty(this.userInfo.username)) {
            str = this.userInfo.username;
        } else {
            str = this.userInfo.uid;
        }
        this.touristIdView.setText(String.format("%s%s", new Object[]{getString(ResourceUtil.getStringId(this.mContext, "gsc_string_tourist")), str}));
        // In event mode the second button becomes an acknowledge button and the chosen event fills
        // the text. In the other modes antiMsg fills the text and the button reads change account.
        if (TextUtils.isEmpty(this.antiType)) {
            this.changeAccountButton.setText(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_iknow")));
            selectEvent(0);
        } else {
            this.antiContentView.setText(Html.fromHtml(CommonTools.str2Html(this.antiMsg)));
            this.changeAccountButton.setText(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_change_account")));
        }
        // Remind mode turns the binding button into the acknowledge action and hides the second
        // button, also removing its listener so it cannot be triggered while invisible.
        if (TextUtils.equals(this.antiType, "anti_remind")) {
            this.bindButton.setText(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_iknow")));
            this.changeAccountButton.setVisibility(4);
            this.changeAccountButton.setOnClickListener(null);
            return;
        }
        // All other modes offer binding and set the second button visible with its listener again.
        this.bindButton.setText(getString(ResourceUtil.getStringId(this.mContext, "gsc_string_immediately_binding")));
        this.changeAccountButton.setVisibility(0);
        this.changeAccountButton.setOnClickListener(this.clickListener);
    }

    @Override
    public void onCustomClicks(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17846, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_health_immediately_binding")) {
            // In remind mode the binding button only acknowledges: it closes the screens and tells
            // remindService the process finished.
            if (TextUtils.equals(this.antiType, "anti_remind")) {
                finishAll();
                this.remindService.notifyFinish();
                return;
            }
            // Otherwise it opens the upgrade screen and passes on the user model and the caller
            // marker.
            Router.getInstance().build("/gsc_tourist_library/TouristAccountUpgradeActivity").withParcelable("model", this.userInfo).withString("key_from", this.keyFrom).navigation();
        } else if (v.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_health_change_account")) {
            if (TextUtils.isEmpty(this.antiType)) {
                // Event mode: only an action-2 event leads to offline handling; no event or any
                // other action just closes the screens.
                if (this.event == null || this.event.action != 2) {
                    finishAll();
                    return;
                }
                // Clears the stored message and sets keepMessage to false so that onDestroy does
                // not save it back.
                TagUtils.clearAntiMessage();
                this.keepMessage = false;
                UserInfoUtils.trackData("sdk_offline");
                // SdkManager decides between ending the whole process and handing the exit to the
                // game callback.
                if (SdkManager.getInstance().shouldExitProcess()) {
                    finishAll();
                    System.exit(0);
                    return;
                }
                callback2GameExit();
            } else if (TextUtils.equals(this.antiType, "anti_ban")) {
                finishAll();
                this.upgradeService.notifyCancel();
                FlowController.getInstance().startFlow("phone");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17849, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes the receiver registered in registerEventReceiver.
        unregisterReceiver(this.eventReceiver);
        // Saves only while keepMessage is still true and the event is action 2 with non-empty view
        // text; touristMark is set to 1 on the model before it is stored.
        if (this.keepMessage && this.event != null && !TextUtils.isEmpty(this.event.view) && 2 == this.event.action) {
            this.event.touristMark = 1;
            TagUtils.saveAntiMessage(this.event);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }
}
