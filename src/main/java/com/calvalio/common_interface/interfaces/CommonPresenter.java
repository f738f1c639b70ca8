/*
 * Runs the SDK's startup and account requests as static helpers. It activates the device, loads
 * the country list with a cached fallback, fetches notices and resumed orders, reports role
 * creation with retries and performs auto login, first renewing the expiry when the login status
 * calls for it. Volatile static fields link the background retry loops on RealTimeThreadPool to
 * the request methods activateSync and createRole. Those methods block their caller on a
 * CountDownLatch until the model's onComplete fires, so they are run from pool threads. When the
 * retries run out, the work passes to PollingThread or RoleReportThread.
 */
package com.calvalio.common_interface.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.area.AreaManager;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.dyst.DyStManager;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.CommonParamUtils;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.LogUtils;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.common_interface.model.RenewalResModel;
import com.calvalio.common_interface.thread.PollingThread;
import com.calvalio.common_interface.thread.RoleReportThread;
import com.http.lib.callback.StringCallback;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonPresenter {
    /**
     * Set to true by createRole when the server answers code "0". reportRoleAndRetry resets it to
     * false and polls it between attempts. Nothing in createRole ever clears it.
     */
    public static volatile boolean roleCreated = false;
    /**
     * Holds the persisted "activate" flag as last read by startActivateCheck, not a live view of
     * LocalCache. isActivated and setActivated read and write this field directly.
     */
    public static volatile boolean activated = false;
    /**
     * Delay in milliseconds before each activation report. It is 0 for the first round, so the
     * first check is immediate, and 5000 after any round that finds the device not activated.
     */
    public static volatile int waitTime = 0;
    /**
     * Delay in milliseconds before each role-creation check: 0 for the first round and 5000 after
     * the first createRole attempt.
     */
    public static volatile int retryDelay = 0;
    /** The role reports started once the quick rounds failed; stopRoleReports ends them. */
    private static final List<RoleReportThread> roleReportThreads = new CopyOnWriteArrayList<>();

    /**
     * Returns at once and does the work on a pool thread. Values stored earlier with setWaitTime
     * or setActivated are overwritten by the resets below.
     */
    public static void startActivateCheck(){
        // The reset makes the first round skip its sleep; a leftover 5000 from an earlier run
        // would delay the first report.
        waitTime = 0;
        activated = false;
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Each round reads the flag, sleeps, tracks the status and, if not active, calls
                // activateSync. Trace: round 1 reads false, sleeps 0 ms, tracks false, sets
                // waitTime to 5000 and blocks in activateSync. Round 2 reads the flag that call
                // may have set; if it is set, it sleeps 5000 ms, tracks true and returns.
                for (int i = 0, _i=3 ; i < _i; i ++) {
                    // The LocalCache flag is the persistent record; activateSync sets it on
                    // success, so a device activated in an earlier session returns in round 1.
                    activated = LocalCache.getInstance().isFlagSet("activate");
                    if (activated) {
                        TagUtils.putActivateTag();
                    }
                    // The tag state is read before the sleep and goes into both the true and the
                    // false tracking events.
                    boolean tagExist = TagUtils.isActivateTagExist();
                    try {
                        Thread.sleep(waitTime);
                    } catch (Throwable e) {

                    }
                    if (activated) {
                        try {
                            HashMap<String,String> ht = new HashMap<String,String>();
                            ht.put("status","true");
                            ht.put("activateTag",String.valueOf(tagExist));
                            // Tracking errors are swallowed so that a logging failure cannot end
                            // the loop early.
                            LogUtils.trackData("activate","3",ht);
                        } catch (Throwable e) {

                        }
                        // Stops the thread; PollingThread is started only when the loop finishes
                        // without seeing the flag.
                        return;
                    }
                    try {
                        HashMap<String,String> ht = new HashMap<String,String>();
                        ht.put("status","false");
                        ht.put("activateTag",String.valueOf(tagExist));
                        LogUtils.trackData("activate","3",ht);
                    } catch (Throwable e) {

                    }
                    waitTime = 5000;
                    // Blocks this pool thread until the activation request completes. Its result
                    // is stored in the flag and read again at the start of the next round.
                    activated = activateSync();
                }
                // After three rounds without seeing the flag, further activation is handed to
                // PollingThread.
                if (!activated) {
                    new PollingThread().start();
                }
            }
        });
    }

    /**
     * Returns the persisted flag rather than the response code, so it also returns true when an
     * earlier activation had already set the flag.
     */
    public static boolean activateSync() {
        final CountDownLatch latch = new CountDownLatch(1);
        // bd_info is sent only when non-empty, URL-encoded as UTF-8. If reading or encoding it
        // throws, the request is sent without it.
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                try {
                    String bdInfo = UpDataModel.bdInfo();
                    if (!TextUtils.isEmpty(bdInfo)) {
                        put("bd_info", URLEncoder.encode(bdInfo, "UTF-8"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new ActivateModel().execute(params, new ModelCallback() {
            public void parseResponse(String response) {
                BaseResModel baseResModel = new Gson().fromJson(response, BaseResModel.class);
                // Only code "0" counts as success. A null parse result or any other code leaves
                // the flag unset and skips the tracking and DyStManager calls.
                if (baseResModel != null && TextUtils.equals("0", baseResModel.code)) {
                    LocalCache.getInstance().setFlag("activate");
                    // Once the device is activated, later requests that consult
                    // CommonParamUtils.addBDInfo may include the device info.
                    CommonParamUtils.addBDInfo = true;
                    EventTracker.track("init", "activate", EventType.API, new TrackParamsBuilder().put("result", "1").build());
                    DyStManager.onGameActive();

                }
            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onComplete() {
                // This is the only place the latch is released. The empty onFailure relies on
                // onComplete also firing after a failure, and then the flag decides the result.
                latch.countDown();
            }

            @Override
            public void onFailure(String errbody, int stateCode) {

            }
        });
        try {
            latch.await();
        } catch (Throwable e) {

        }
        return LocalCache.getInstance().isFlagSet("activate");
    }

    /**
     * Runs asynchronously and reports nothing to the caller. The outcome is visible only through
     * AreaManager and the "base_area" cache entry.
     */
    public static void fetchCountryList() {
        Map<String, Object> params = new HashMap<>();
        new CountryModel().execute(params, new ModelCallback() {
            public void parseResponse(String response) {
                try {
                    // If the fresh response fails to parse, the last cached response is used
                    // instead, with cache=true so it is not rewritten.
                    handleCountryList(response, false);
                } catch (Throwable e){
                    try {
                        String area_data = LocalCache.getInstance().getString("base_area");
                        if (!TextUtils.isEmpty(area_data)){
                            handleCountryList(area_data, true);
                        }
                    } catch (Throwable e2){

                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(String errbody, int stateCode) {
                // A network failure takes the same fallback; with no cached entry, AreaManager
                // keeps whatever list it already had.
                try {
                    String area_data = LocalCache.getInstance().getString("base_area");
                    if (!TextUtils.isEmpty(area_data)){
                        handleCountryList(area_data, true);
                    }
                } catch (Throwable e){

                }
            }
        });
    }

    public static void handleCountryList(String response, boolean cache) throws Throwable {
        saveCountryList(response, cache);
    }

    /**
     * Expects a root object whose "countryList" value is read as a string and parsed again into an
     * object holding a "list" array. A missing key or bad JSON throws to the caller, which
     * triggers the cache fallback in fetchCountryList.
     */
    public static void saveCountryList(final String response, boolean cache) throws Throwable {
        JSONObject jsonObject = new JSONObject(response);
        String countryList = jsonObject.getString("countryList");
        final JSONObject listJO = new JSONObject(countryList);
        JSONArray list = listJO.getJSONArray("list");

        final List<com.calvalio.base.area.CountryModel> countryModelList = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject jo = list.getJSONObject(i);
            // optString yields "" for absent fields, so an entry with missing fields still becomes
            // a model instead of failing the whole list.
            String id = jo.optString("id");
            String cname = jo.optString("cname");
            String countryId = jo.optString("country_id");
            com.calvalio.base.area.CountryModel model = new com.calvalio.base.area.CountryModel(id, cname, countryId);
            countryModelList.add(model);
        }
        // An empty list changes neither AreaManager nor the cache, so an empty server answer never
        // replaces a stored list.
        if (countryModelList.size()>0){
            AreaManager.getInstance().setCountryList(countryModelList);
            // cached data is not written back
            if (!cache){
                // The whole raw response is stored, so a later fallback parses it through the same
                // path.
                LocalCache.getInstance().putString("base_area",response);
            }
        }
    }

    /**
     * Fire-and-forget: nothing is sent when bd_info is empty, the empty StringCallback ignores the
     * reply, and encoding errors are swallowed.
     */
    public static void uploadDeviceInfo() {
        try {
                final Map<String, Object> params = new HashMap<>();
                String bdInfo = UpDataModel.bdInfo();
                if(!TextUtils.isEmpty(bdInfo)){
                    params.put("bd_info", URLEncoder.encode(bdInfo, "UTF-8"));
                    CommonInterface.requestPost(params, Arrays.asList(CommonInterface.HOST_DEVICE_INFO), "/api/device/update", new StringCallback() {
                    });
                }
        } catch (Exception e) {

        }
    }

    /**
     * The callback always receives onSuccess, with "" after a failure, so callers must treat an
     * empty string as no notices. The callback must be non-null.
     */
    public static void fetchNotice(final InCallback callback) {
        Map<String, Object> params = new HashMap<>();
        new NoticeListModel().execute(params, new ModelCallback() {
            public void parseResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(String errbody, int stateCode) {
                callback.onSuccess("");
            }
        });
    }

    /**
     * Blocks until CreateRoleModel calls onComplete. The result comes from the shared roleCreated
     * field, so a true left by an earlier call is returned even if this request fails.
     */
    public static boolean createRole(Map<String, Object> params) {
        final CountDownLatch latch = new CountDownLatch(1);
        new CreateRoleModel().execute(params, new ModelCallback() {
            public void parseResponse(String paramString) {
                BaseResModel resModel = new Gson().fromJson(paramString, BaseResModel.class);
                if (resModel != null && TextUtils.equals("0", resModel.code)) {
                    roleCreated = true;
                }
            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onComplete() {
                latch.countDown();
            }

            @Override
            public void onFailure(String errbody, int stateCode) {

            }
        });
        try {
            latch.await();
        } catch (Throwable e) {

        }
        return roleCreated;
    }

    /**
     * Returns at once; role and role_id are normalised with params2Str before the retries reuse
     * the same map.
     */
    public static void reportRoleAndRetry(final String role, final String role_id){
        retryDelay = 0;
        // The reset makes this report's outcome depend only on createRole calls made from here on.
        roleCreated = false;
        final Map<String,Object> data = new HashMap<>();
        data.put("role", CommonTools.params2Str(role));
        data.put("role_id", CommonTools.params2Str(role_id));
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Round 1 sleeps 0 ms, finds no role, sets the delay to 5000 and blocks in
                // createRole. Rounds 2 and 3 each sleep 5 s first and return as soon as an earlier
                // attempt has set the flag. This gives at most three requests.
                for (int i=0, _i=3; i<_i; i++) {
                    try {
                        Thread.sleep(retryDelay);
                    } catch (Throwable e) {

                    }
                    if (roleCreated) {
                        return;
                    }
                    retryDelay = 5000;
                    createRole(data);
                }
                // This reads the flag after the third createRole call, so a success on the last
                // attempt still prevents the fallback thread.
                if (!roleCreated) {
                    RoleReportThread thread = new RoleReportThread(role, role_id);
                    roleReportThreads.add(thread);
                    thread.start();
                }
            }
        });
    }

    /**
     * Like fetchNotice, a failure is reported as onSuccess(""), so an empty string means no
     * result.
     */
    public static void resumeOrder(final UserInfoModel model, String queryPeriod, String pageToken, final InCallback callback){
        Map<String, Object> params = buildOrderResumeParams(queryPeriod, pageToken, model);
        new OrderResumeModel().execute(params, new ModelCallback() {
            public void parseResponse(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(String paramString, int stateCode) {
                callback.onSuccess("");
            }
        });

    }

    /**
     * model must be non-null. A null queryPeriod or pageToken is stored as a null map value.
     */
    public static Map<String, Object> buildOrderResumeParams(String queryPeriod, String pageToken, UserInfoModel model) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", model.uid);
        params.put("access_key", model.access_key);
        params.put("query_period", queryPeriod);
        params.put("page_token", pageToken);
        return params;
    }

    /**
     * Device info is added only after this device has been activated, as shown by the persisted
     * flag; otherwise only access_key and version "3" are sent.
     */
    public static Map<String, Object> buildActivateParams(String accessKey){
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("version", "3");

        boolean isAct = LocalCache.getInstance().isFlagSet("activate");
        if (isAct) {
            CommonParamUtils.paramAddBDInfo(params);
        }
        return params;
    }

    public static void autoLogin(final UserInfoModel loginModel, Context context,final InAutoLoginCallback callback) {
        // Status 1002 or 1003 means an expiry renewal runs before logging in; any other status
        // logs in directly.
        boolean isNeedRenewalForLogin = CommonTools.checkLoginStatus(loginModel) == 1002
                || CommonTools.checkLoginStatus(loginModel) == 1003;
        if (!isNeedRenewalForLogin) {
            doAutoLogin(loginModel, context, callback);
        } else {
            // 自动登录前拉取续费信息，更新过期时间后再继续登录
            Map<String, Object> params = buildAccountParams(loginModel.access_key);
            // The renewal request sends only access_key and version "3", built by
            // buildAccountParams.
            new RenewalModel().execute(params, new ModelCallback() {
                public void parseResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        RenewalResModel basicResModel = gson.fromJson(response, RenewalResModel.class);
                        // Only a non-empty expiry overwrites the model's field. A parse error or a
                        // missing value keeps the old expiry and the login still proceeds.
                        if (!TextUtils.isEmpty(basicResModel.expires)) {
                            loginModel.expires = basicResModel.expires;
                        }
                    } catch (Throwable e) {

                    }
                }

                @Override
                public void onSuccess(Object response) {
                    parseResponse((String) response);
                }

                @Override
                public void onComplete() {
                    // Login continues from onComplete whether the renewal succeeded or failed,
                    // because onFailure does nothing.
                    continueAutoLogin(loginModel, context, callback);
                }

                @Override
                public void onFailure(String errbody, int stateCode) {

                }
            });

        }
    }

    public static void continueAutoLogin(UserInfoModel loginModel, Context context, InAutoLoginCallback callback) {
        doAutoLogin(loginModel, context, callback);
    }

    /**
     * Any response whose code is not "0" removes the saved account for the model's uid before
     * reporting failure.
     */
    public static void doAutoLogin(UserInfoModel loginModel, final Context context,final InAutoLoginCallback callback) {
        final UserInfoModel userInfoModel = loginModel;
        Map<String, Object> params = buildActivateParams(loginModel.access_key);
        new AutoLoginModel().execute(params, new ModelCallback() {
            public void parseResponse(String response) {
                try {
                    Gson gson = new Gson();
                    UserInfoModel basicResModel = gson.fromJson(response, UserInfoModel.class);
                    // login_type and isAutoLogin are not taken from the response; they are copied
                    // from the stored model and set to "true".
                    basicResModel.login_type = userInfoModel.login_type;
                    basicResModel.isAutoLogin = "true";
                    if (TextUtils.equals("0", basicResModel.code)) {
                        CommonParamUtils.addBDInfo = true;
                        // The clone is saved only when the response has a non-empty uid and
                        // access_key. The callback still receives success when the save is
                        // skipped.
                        if(checkUserInfoValid(basicResModel)) {
                            UserDbManager.getInstance().saveUser(basicResModel.uid, basicResModel.login_type, (UserInfoModel) basicResModel.clone());
                        }
                        callback.onSuccess(basicResModel);
                    } else {
                        // The server's error fields are written into the caller's model, so the
                        // object passed to onFailed is the same one that was passed in.
                        userInfoModel.code = basicResModel.code;
                        userInfoModel.message = basicResModel.message;
                        userInfoModel.account_close_info = basicResModel.account_close_info;
                        userInfoModel.custom_message = ErrorFactory.create(basicResModel.server_message, basicResModel.message, basicResModel.code);
                        UserDbManager.getInstance().deleteAccount(userInfoModel.uid);
                        UserInfoUtils.logData("login", "auto_login", "0", userInfoModel, userInfoModel.code, userInfoModel.message, userInfoModel.login_type, CommonTools.checkLoginStatusForRenewal3(userInfoModel), CommonTools.checkLoginStatusForRenewal2(userInfoModel),"0");
                        callback.onFailed(userInfoModel,false);
                    }
                } catch (Throwable e) {
                    // A parse failure reports a new model with code -11 and a fixed message, with
                    // true as the second argument.
                    UserInfoModel userInfoModel = new UserInfoModel();
                    userInfoModel.custom_message = "前方拥堵请稍候";
                    userInfoModel.code = String.valueOf(-11);
                    callback.onFailed(userInfoModel, true);
                }
            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onComplete() {
                callback.onComplete();

            }

            @Override
            public void onFailure(String errbody, int stateCode) {
                // The transport error body and state code overwrite fields on the caller's model.
                // For example, state 6 or 7, or an empty body with state 0, gives false; state 500
                // with any body gives true.
                BaseResModel basicResModel = userInfoModel;
                basicResModel.custom_message = errbody;
                basicResModel.code = String.valueOf(stateCode);
                if (TextUtils.isEmpty(errbody) && stateCode==0){
                    callback.onFailed(userInfoModel, false);
                } else if (stateCode==6 || stateCode==7){
                    callback.onFailed(userInfoModel, false);
                } else{
                    callback.onFailed(userInfoModel, true);
                }
            }
        });
    }

    public static boolean checkUserInfoValid(UserInfoModel basicResModel) {
        return isUserInfoValid(basicResModel);
    }

    /**
     * Valid means a non-null model with a non-empty uid and access_key. This decides whether
     * doAutoLogin saves the account.
     */
    public static boolean isUserInfoValid(UserInfoModel userInfoModel) {
        if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.uid) || TextUtils.isEmpty(userInfoModel.access_key)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the cached field, which is refreshed only by startActivateCheck or setActivated, not
     * by activateSync.
     */
    public static boolean isActivated(){

        return  activated;
    }
    /**
     * Same as buildActivateParams without the device info, for the renewal request.
     */
    public static Map<String, Object> buildAccountParams(String accessKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("version", "3");
        return params;
    }

    /**
     * Every value is passed through params2Str. The reply and any failure are ignored, so callers
     * get no confirmation.
     */
    public static void notifyZone(String userId, String serviceId, String serviceNm, String roleId, String roleNm){
        Map<String, Object> data = new HashMap<>();
        data.put("server_id", CommonTools.params2Str(serviceId));
        data.put("server_name", CommonTools.params2Str(serviceNm));
        data.put("role_id", CommonTools.params2Str(roleId));
        data.put("role_name", CommonTools.params2Str(roleNm));
        data.put("user_id", CommonTools.params2Str(userId));
        new NotifyZoneModel().execute(data, new ModelCallback() {
            public void parseResponse(String response) {

            }

            @Override
            public void onSuccess(Object response) {
                parseResponse((String) response);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(String errbody, int stateCode) {

            }
        });
    }

    /**
     * The setters return the value they were given. startActivateCheck and reportRoleAndRetry
     * reset these fields when they start, overwriting earlier values.
     */
    public static boolean setActivated(boolean act) {
        activated = act;
        return act;

    }

    /** Ends the background role reports, as when the SDK stops: each ends without another request. */
    public static void stopRoleReports() {
        for (RoleReportThread thread : roleReportThreads) {
            thread.running = false;
            thread.interrupt();
        }
        roleReportThreads.clear();
    }

    public static int setWaitTime(int time) {
        waitTime = time;
        return time;

    }

    public static int setRetryDelay(int delay) {
        retryDelay = delay;
        return delay;
    }

    public static boolean setRoleCreated(boolean created) {
        roleCreated = created;
        return created;
    }

    public static int getRetryDelay(){
        return retryDelay;
    }

    public static boolean isRoleCreated(){
        return roleCreated;
    }
    public static int getWaitTime(){
        return waitTime;
    }
}
