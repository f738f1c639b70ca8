/*
 * Gates and launches operator one-key login. It builds the carrier credential model once from the
 * remote quick-login config and hands it to OperatorManager. Whether the entry may be shown
 * depends on the operator being available and on DailyShowLimiter's daily count. Opening the login
 * page counts as a show, so validShowOneKeyLogin and toOneKeyActivity share the limiter's state.
 * registerTrack has to run for OperatorManager to reach this object as its config provider.
 */
package com.calvalio.one_key;

import android.content.Context;

import com.base.bridge.BaseBridgeHandler;
import com.base.bridge.annotations.GscModule;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.base.trackingdata.Track;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.service.IOneKeyLoginService;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.FeatureFlagWrapper;
import com.calvalio.sdk.operatorlogin.OperatorManager;
import com.calvalio.sdk.operatorlogin.config.IOneKeyConfigProvider;
import com.calvalio.sdk.operatorlogin.model.OperatorModel;

import java.util.Map;

@GscModule(name = "/gsc_one_key_login_library/one_key")
@Route(path = "/gsc_one_key_login_library/one_key")
public class OneKeyLoginService extends BaseBridgeHandler implements IOneKeyLoginService, IOneKeyConfigProvider {
    /**
     * Built at most once per instance, under the class lock. It is volatile so that the
     * double-checked read outside the lock sees a fully built model.
     */
    public volatile OperatorModel operatorModel;

    @Override
    public boolean initOneKeyLogin(Context context) {
        ConfigResModel.QuickConfigInfo quickLoginConfig = GSCBaseConfig.getInstance().getQuickConfig();
        // A missing config, or any value other than the exact string "true", disables one-key
        // login, and the method returns false without touching OperatorManager.
        boolean hasConfig = null != quickLoginConfig && "true".equals(quickLoginConfig.quick_login_switch);
        if (hasConfig) {
            if (null == operatorModel) {
                synchronized (OneKeyLoginService.class) {
                    if (null == operatorModel) {
                        OperatorModel.Builder builder = new OperatorModel.Builder();
                        OperatorModel.Mobile mobile = new OperatorModel.Mobile(quickLoginConfig.mobile_appid, quickLoginConfig.mobile_appkey);
                        mobile.overTime = FeatureFlagWrapper.getInt("operator_mobile_overtime", 8000);
                        builder.setMobile(mobile);

                        OperatorModel.Telecom telecom = new OperatorModel.Telecom(quickLoginConfig.telecom_appid,
                                quickLoginConfig.telecom_appsecret);

                        telecom.connTimeOut = FeatureFlagWrapper.getInt("operator_telecom_conn_timeout", 3000);
                        telecom.readTimeOut = FeatureFlagWrapper.getInt("operator_telecom_read_timeout", 3000);
                        telecom.totalTimeOut = FeatureFlagWrapper.getInt("operator_telecom_total_timeout", 10000);

                        builder.setTelecom(telecom);
                        OperatorModel.Unicom unicom = new OperatorModel.Unicom(quickLoginConfig.unicom_apikey);
                        builder.setUnicom(unicom);
                        // Once this is set, later calls skip the whole block. Config changes after
                        // the first build are not picked up here, and the limit below is also
                        // applied only once.
                        operatorModel = builder.build();

                        try {
                            // A null limit throws and a non-numeric one fails to parse, and both
                            // fall into the catch, which sets 5. An empty string leaves the
                            // current limit unchanged.
                            if (!quickLoginConfig.quick_login_limit.isEmpty()) {
                                DailyShowLimiter.getInstance().setMaxShowCount(Integer.parseInt(quickLoginConfig.quick_login_limit));
                            }
                        } catch (Throwable e) {
                            DailyShowLimiter.getInstance().setMaxShowCount(5); // 默认值为5
                        }
                    }
                }

            }
            return OperatorManager.getInstance().init(context, operatorModel);
        }
        return false;
    }

    @Override
    public boolean validShowOneKeyLogin(Context context) {
        boolean result = false;
        // Both conditions must hold. For example, with a limit of 5 and 5 pages opened today,
        // canShow is false, so the result is false even when the operator is available.
        if (OperatorManager.getInstance().isAvailable() && DailyShowLimiter.getInstance().canShow()) {
            result = true;
        }
        // Every check is reported, with result 1 or 0.
        EventTracker.track("operator_login", "start", EventType.API,
                new TrackParamsBuilder()
                        .put("result", result ? "1" : "0")
                        .build());
        return result;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void registerTrack() {
        OperatorManager.getInstance().registerConfigProvider(this);
    }

    @Override
    public void toOneKeyActivity(Context context) {
        // The count rises as soon as the page is opened, before the login starts and whatever its
        // outcome.
        DailyShowLimiter.getInstance().recordShow();
        Router.getInstance().build("/gsc_one_key_login_library/OneKeyLoginActivity").navigation();
    }

    @Override
    public boolean enableShowChangeBtn() {
        // The flag is read once and cached on this instance. A flag value of 1 means true; any
        // other value, including the default 0, means false.
        if (isShowChangeBtn == null) {
            isShowChangeBtn = FeatureFlagWrapper.getInt(KEY_CHANGE_BTN, 0) == 1;
        }
        return isShowChangeBtn;
    }

    private static final String KEY_CHANGE_BTN = "gsc_phone_auth_abtest_switch";
    public Boolean isShowChangeBtn;

    @Override
    public void trackData(String sceneTag, String status, Map<String, String> data) {
        Track.getInstance().reportCustomEvent(true, status, sceneTag, "", "3", data);
    }
}
