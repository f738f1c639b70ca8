/*
 * Coordinates the free-flow lookup: a one-time blocking config load guarded by the initialized
 * flag, the parameter map for the URL request, and one new FreeTask thread per request. FreeTask
 * checks and sets the flag under a lock on FreeHelper.class and calls loadFreeConfig first. It
 * then sends the buildRequestParams output through FreeModel.
 */
package com.calvalio.free.interfaces;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.ConfigFreeResModel;
import com.calvalio.base.mvp.ModelCallback;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class FreeHelper {
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The field is volatile so that the unlocked first check in FreeTask.run sees a true value
     * written by another thread.
     */
    public static volatile boolean initialized;

    public static void loadFreeConfig() {
        // The latch blocks the calling worker thread until onComplete fires, which FreeConfigModel
        // does on both success and error. An interrupt ends the wait early and is ignored.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        new FreeConfigModel().execute(new HashMap<String, Object>(), new ModelCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ConfigFreeResModel configFreeResModel = new Gson().fromJson(s, ConfigFreeResModel.class);
                // The config is applied only when the body parses and carries data; otherwise the
                // current config is kept.
                if(configFreeResModel!=null && configFreeResModel.data != null){
                    GSCBaseConfig.getInstance().applyFreeFlowConfig(configFreeResModel);
                }
            }

            @Override
            public void onFailure(String s, int i) {
            }

            @Override
            public void onComplete() {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (Throwable ignored) {
        }
    }

    public static boolean setInitialized(boolean initialized) {
        return FreeHelper.initialized = initialized;
    }


    public static Map getRequestParams(String gameUrl,String mGameId){
        return buildRequestParams(gameUrl, mGameId);
    }


    public static void requestFreeUrl(final String gameUrl, final String mGameId, final String gameKey, final InCallback callback) {
        new Thread(new FreeTask(gameUrl, mGameId, gameKey, callback)).start();
    }

    public static Map<String,Object> buildRequestParams(String gameUrl, String mGameId) {
        try{
            gameUrl = URLEncoder.encode(gameUrl,"utf-8");
        }catch (Throwable ignored){

        }
        Map<String,Object> params = new HashMap<>();
        params.put("source_url",gameUrl);
        params.put("game_id",mGameId);
        params.put("pip",DeviceUtil.getInstance().getLocalIpAddress(ValueType.REAL_TIME));
        return params;
    }
}
