/*
 * Runnable started by FreeHelper.requestFreeUrl. It makes sure the free-flow config is loaded
 * once, then asks FreeModel for the game's free URL. FreeTaskCallback handles the answer and reads
 * url and callback back from this task.
 */
package com.calvalio.free.interfaces;

import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.UpDataModel;

import java.util.Map;

public final class FreeTask implements Runnable {
    public final String url;
    public final String gameId;
    public final String appKey;
    public final InCallback callback;

    public FreeTask(final String url, final String gameId, final String appKey, final InCallback callback) {
        this.url = url;
        this.gameId = gameId;
        this.appKey = appKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 首次调用时初始化配置
        if(!FreeHelper.isInitialized()){
            synchronized (FreeHelper.class){
                if(!FreeHelper.isInitialized()){
                    FreeHelper.loadFreeConfig();
                    // The flag is set even if the config load failed, so loading is attempted only
                    // once and later tasks go straight to the request.
                    FreeHelper.setInitialized(true);
                }
            }
        }
        Map map = FreeHelper.getRequestParams(url, gameId);
        UpDataModel.appKey = appKey;
        new FreeModel().execute(map, new FreeTaskCallback(this));
    }
}
