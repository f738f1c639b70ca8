/*
 * Assembles a new parameter map for requests from the live panel's current server and role fields,
 * a random request id and the game id, uid and access key held in GameConfig, returning a separate
 * HashMap on each call.
 */
package com.calvalio.progurad;

import com.base.autopathbase.ChangeQuickRedirect;
import com.gs.general.live.BLivePanel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CommonParams {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, Object> buildCommonParams() {
        // If the patch proxy reports the call as supported, its result is returned in place of the
        // map built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11778, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map<String, Object>) result.result;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("server_id", BLivePanel.getInstance().serverId);
        params.put("server_name", BLivePanel.getInstance().serverName);
        params.put("role_id", BLivePanel.getInstance().roleId);
        params.put("role_name", BLivePanel.getInstance().roleName);
        // A fresh random UUID is generated per call, so each map gets its own request id.
        params.put("request_id", UUID.randomUUID().toString());

        params.put("game_id", GameConfig.gameId);
        params.put("uid", GameConfig.uid);
        params.put("access_key", GameConfig.accessKey);
        return params;
    }

}
