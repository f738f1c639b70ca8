/*
 * Bridges a JavaScript product-event call into Track.reportProductEvent. The JSON payload must
 * carry page_name, event_id and an "extra" object, which is converted to a Map before reporting.
 * The page then gets a fixed success JSON.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.trackingdata.Track;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackProductEventBridgeHandler extends JSBridgeHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(Context context, String str, JSCallBackFunction callBackFunction) {
        // Skipped entirely when PatchProxy reports the call as supported or the payload is empty,
        // and in both cases no callback is made.
        if (!(PatchProxy.proxy(new Object[]{context, str, callBackFunction}, this, changeQuickRedirect, false, 17987, new Class[]{Context.class, String.class, JSCallBackFunction.class}, Void.TYPE).isSupported || TextUtils.isEmpty(str))) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                String string = jsonObject.getString("page_name");
                String string2 = jsonObject.getString("event_id");
                Track.getInstance().reportProductEvent(string, string2, new Gson().fromJson(String.valueOf(jsonObject.getJSONObject("extra")), Map.class));
                callBackFunction.onCallBack("{\"status\":\"0\",\"msg\":\"report event success\"}");
            } catch (JSONException e) {
                // A missing key, a non-object extra or malformed JSON lands here, and the page
                // never hears back.
                e.printStackTrace();
            }
        }
    }
}
