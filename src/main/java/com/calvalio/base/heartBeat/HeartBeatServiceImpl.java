package com.calvalio.base.heartBeat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.base.router.facade.Postcard;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.heartBeat.api.CallbackWrapper;
import com.calvalio.base.heartBeat.api.HeartJsonCallback;
import com.calvalio.base.model.EventModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.AntiAddictionGuardService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.minor_anti.guard.AntiAddictionGuardServiceImpl;
import com.calvalio.pub.service.HeartBeatService;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.JsonCallback;
import com.http.lib.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Request;

/**
 * The heartbeat of the signed-in user: from startHeart on, it asks the server at /api/client/heartbeat
 * (the client hosts) about the user's access key, at once and then after the interval (seconds) each
 * answer gives, on the main looper, until stopHeart. An answer with code -101 (the token is no
 * longer valid) ends the heartbeat and tells the listener the account is invalid. An answer with
 * remain_time (seconds of play left, for a minor) resets the anti-addiction guard to it, and every
 * beat hits the guard, so that beats without an answer still count the time down; the guard's limit
 * shows the anti-addiction screen as a heart event. The answer's events go to that screen: opened
 * with them when it is not showing, else broadcast to it.
 */
@Route(path = "/gsc_heart_beat_library/HeartBeatService")
public class HeartBeatServiceImpl implements HeartBeatService {

    private static final String TAG = "HeartBeat";

    public static final String PATH_HEART_BEAT = "/api/client/heartbeat";

    /** The code of an answer whose token is no longer valid. */
    private static final String CODE_NOT_LOGIN = "-101";

    /** The interval until an answer gives one, in seconds. */
    private static final long DEFAULT_INTERVAL = 60;

    /** The anti-addiction screen's class name, which is also the action of the broadcast it hears. */
    private static final String ANTI_ACTION = "com.calvalio.minor_anti.MinorAntiActivity";

    private static final String PATH_ANTI = "/gsc_minor_anti_library/MinorAntiActivity";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            beat();
        }
    };

    private AntiAddictionGuardService guard;

    private AccountCallBackListener listener;

    /** Counts the starts and stops, so that an answer to an ended heartbeat is dropped. */
    private int generation;

    private long interval = DEFAULT_INTERVAL;

    @Override
    public void init(Context context) {
        guard = Router.getInstance().navigation(AntiAddictionGuardService.class);
        if (guard != null) {
            guard.addAntiAddictionGuardListener(new AntiAddictionGuardService.AntiAddictionGuardListener() {
                @Override
                public void onLimitReached(long remaining, int hitCount) {
                    EventModel event = new EventModel();
                    event.action = 2;
                    event.view = ResourceUtil.getString(CommonUtils.getApplication(), "gsc_string_anti_time_out");
                    ArrayList<EventModel> events = new ArrayList<>();
                    events.add(event);
                    showEvents(events);
                }

                @Override
                public void onUpdate(long remaining, int hitCount) {
                }
            });
        }
    }

    @Override
    public synchronized void startHeart(Activity activity, AccountCallBackListener listener) {
        stopHeart(activity);
        this.listener = listener;
        beat();
    }

    @Override
    public synchronized void stopHeart(Activity activity) {
        generation++;
        handler.removeCallbacks(beat);
        if (guard != null) {
            guard.stop();
        }
    }

    private synchronized void beat() {
        Object service = Router.getInstance().build("/auth/user_info_service").navigation();
        UserInfoModel user = service instanceof UserInfoService ? ((UserInfoService) service).getUserInfo() : null;
        if (user == null) {
            Log.w(TAG, "no signed-in user; the heartbeat ends");
            return;
        }
        if (guard != null) {
            guard.hit();
        }
        final int current = generation;
        Map<String, Object> params = CommonTools.params2BodyMap(new UpDataModel());
        params.put("uid", user.uid);
        params.put("access_key", user.access_key);
        HttpClientUtils.getInstance().post(null, GSCBaseConfig.getInstance().getClientUrls(), PATH_HEART_BEAT, params,
                new HeartJsonCallback(new CallbackWrapper(new JsonCallback() {
                    @Override
                    public void onSuccess(Request request, Object data) {
                        answered(current, (JSONObject) data);
                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        Log.w(TAG, "beat not answered: " + e.getErrorCode() + " " + e.getMessage());
                        next(current);
                    }
                })));
    }

    private void answered(int current, JSONObject answer) {
        AccountCallBackListener invalid = null;
        synchronized (this) {
            if (current != generation) {
                return;
            }
            String code = answer.optString("code");
            if (CODE_NOT_LOGIN.equals(code)) {
                stopHeart(null);
                invalid = listener;
            } else {
                if ("0".equals(code)) {
                    if (answer.optLong("interval") > 0) {
                        interval = answer.optLong("interval");
                    }
                    guard(answer);
                    ArrayList<EventModel> events = events(answer.optJSONArray("events"));
                    if (!events.isEmpty()) {
                        showEvents(events);
                    }
                }
                next(current);
            }
        }
        if (invalid != null) {
            invalid.onAccountInvalid();
        }
    }

    private synchronized void next(int current) {
        if (current == generation) {
            handler.postDelayed(beat, interval * 1000);
        }
    }

    /** Counts the play time the answer gives down, or stops counting when it gives none. */
    private void guard(JSONObject answer) {
        if (guard == null) {
            return;
        }
        if (answer.has("remain_time")) {
            guard.reset(answer.optLong("remain_time") * 1000, AntiAddictionGuardServiceImpl.MAX_HIT_TOLERANCE);
        } else {
            guard.stop();
        }
    }

    private static ArrayList<EventModel> events(JSONArray list) {
        ArrayList<EventModel> events = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                EventModel event = new EventModel();
                event.action = item.optInt("action");
                event.view = item.optString("view");
                events.add(event);
            }
        }
        return events;
    }

    /** Hands the events to the anti-addiction screen: broadcast when it shows, else opened with them. */
    private static void showEvents(ArrayList<EventModel> events) {
        Activity current = CommonUtils.getCurrentActivity();
        if (current != null && !current.isFinishing() && ANTI_ACTION.equals(current.getClass().getName())) {
            Intent intent = new Intent(ANTI_ACTION).setPackage(current.getPackageName());
            intent.putExtra("heart_event", events);
            current.sendBroadcast(intent);
            return;
        }
        Postcard postcard = Router.getInstance().build(PATH_ANTI);
        postcard.getExtras().putSerializable("heart_event", events);
        postcard.navigation();
    }
}
