/*
 * Builds a URL by turning an object's fields into query parameters and appending them after any
 * query the URL already has. urlWithObject converts the object through params2BodyMap, adjusts
 * ad-related keys for an UpDataModel, and passes the map to urlAddParams, which rebuilds the URI.
 * Each method first asks PatchProxy and, when the result is marked supported, returns that result
 * instead of running its own body.
 */
package com.calvalio.webcontainer.util;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class WebContainerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String urlWithObject(String url, Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, object}, null, changeQuickRedirect, true, 18122,
                new Class[]{String.class, Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null object makes params2BodyMap throw NullPointerException, so callers must pass a
        // non-null object.
        Map<String, String> params = params2BodyMap(object);
        if (object instanceof UpDataModel) {
            try {
                // track_ad_channel_id is copied out of the ad_info JSON only when the map lacks
                // it; if that JSON has no such key, getString throws and the two removals below
                // are skipped, so ad_info and ad_ext stay in the URL.
                if (!params.containsKey("track_ad_channel_id") && !TextUtils.isEmpty(UpDataModel.getAd_info())) {
                    JSONObject adInfo = new JSONObject(UpDataModel.getAd_info());
                    String track_ad_channel_id = adInfo.getString("track_ad_channel_id");
                    params.put("track_ad_channel_id", track_ad_channel_id);
                }

                params.remove("ad_info");
                params.remove("ad_ext");
            } catch (Throwable e) {
            }
        }

        return urlAddParams(url, params);
    }

    public static Map<String, String> params2BodyMap(Object object) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 18124,
                new Class[]{Object.class}, Map.class);
        if (result.isSupported) {
            return (Map<String, String>) result.result;
        }
        if (object == null) {
            throw new NullPointerException("params2BodyMap target is null!");
        }
        return CommonTools.params2BodyMap(object);
    }

    public static String urlAddParams(String url, Map<String, String> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params}, null, changeQuickRedirect, true, 18123,
                new Class[]{String.class, Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Null or empty params return the URL as given, without parsing it.
            if (params == null || params.isEmpty()) {
                return url;
            }
            URI uri = new URI(url);
            String oldQuery = uri.getRawQuery();

            StringBuilder newQueryBuffer = new StringBuilder();
            for (String key : params.keySet()) {
                // Keys are appended as they are and values percent-encoded, each pair followed by
                // "&"; for {b=2, c=3} this gives "b=2&c=3&".
                newQueryBuffer.append(key + "=" + encodeQueryValue(params.get(key)) + "&");
            }

            String newQuery;
            if (TextUtils.isEmpty(oldQuery)) {
                newQuery = newQueryBuffer.toString();
            } else {
                // The existing parameters stay first: old query "a=1" plus "b=2&" becomes
                // "a=1&b=2&".
                newQuery = oldQuery + "&" + newQueryBuffer.toString();
            }

            // Drops the one trailing "&" left by the loop, so the example ends as "a=1&b=2".
            if ("&".equals(newQuery.substring(newQuery.length() - 1))) {
                newQuery = newQuery.substring(0, newQuery.length() - 1);
            }

            String base = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null).toString();
            String fragment = uri.getRawFragment();
            return base + "?" + newQuery + (fragment == null ? "" : "#" + fragment);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
