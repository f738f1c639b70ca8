/*
 * Bridges a JavaScript custom-event call into native tracking. The handler parses the JSON string
 * from the page and reads four string fields plus an "extra" object. It passes them to
 * Track.reportCustomEvent, then answers the page with a fixed success JSON.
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

public class ReportEventBridgeHandler extends JSBridgeHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(Context context, String str, JSCallBackFunction callBackFunction) {
        // The body runs only when PatchProxy does not report the call as supported and the payload
        // is non-empty; otherwise the callback is never invoked.
        if (!(PatchProxy.proxy(new Object[]{context, str, callBackFunction}, this, changeQuickRedirect, false, 17984, new Class[]{Context.class, String.class, JSCallBackFunction.class}, Void.TYPE).isSupported || TextUtils.isEmpty(str))) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                String string = jsonObject.getString("page_name");
                String string2 = jsonObject.getString("event_id");
                String string3 = jsonObject.getString("model_name");
                String string4 = jsonObject.getString("log_level");
                // getJSONObject throws if "extra" is absent or not an object, so it is required
                // too; it is turned back into text and converted to a Map.
                Track.getInstance().reportCustomEvent(true, string, string2, string3, string4, new Gson().fromJson(String.valueOf(jsonObject.getJSONObject("extra")), Map.class));
                callBackFunction.onCallBack("{\"status\":\"0\",\"msg\":\"report event success\"}");
            } catch (JSONException e) {
                // A missing key or malformed JSON ends here, so the page never receives a reply.
                e.printStackTrace();
            }
        }
    }
}
