package com.calvalio.base.mvp;

import android.text.TextUtils;

import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.BitmapCallback;
import com.http.lib.callback.Callback;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.RequestOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Base of the request models: sends a request to a path on each host of getUrls() in turn,
 * through HttpClientUtils, and hands its events to the caller's callback through the adapters of
 * this package. Every request carries the common fields of UpDataModel and the page and service
 * names set by the presenter, under the caller's own params.
 */
public abstract class Base2Model {

    private String pageName;

    private String serviceName;

    /**
     * The hosts the requests of this model go to, in the order they are tried.
     */
    public abstract List<String> getUrls();

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Posts params to path.
     */
    public void execute(Map<String, Object> params, String path, StringCallback callback) {
        HttpClientUtils.getInstance().post(null, getUrls(), path, requestParams(params),
                new Base2ModelCallbackWrapper(callback));
    }

    /**
     * Posts params to path, with primaryOption for the first host and secondaryOption for the
     * hosts after it.
     */
    public void execute(Map<String, Object> params, String path, RequestOption primaryOption,
                        RequestOption secondaryOption, StringCallback callback) {
        HttpClientUtils.getInstance().post(null, getUrls(), path, requestParams(params), primaryOption,
                secondaryOption, new Base2ModelCallbackWrapper(callback));
    }

    /**
     * Posts params to path; when the hosts answer it with an HTTP error status (the path is not
     * served there), posts them to altPath instead, and callback gets that outcome.
     */
    public void execute(Map<String, Object> params, String path, String altPath, StringCallback callback) {
        Map<String, Object> fields = requestParams(params);
        HttpClientUtils.getInstance().post(null, getUrls(), path, fields,
                new AltPathCallback(callback, altPath, fields));
    }

    /**
     * Gets the image at the addresses of getUrls() themselves, with params as the query.
     */
    public void execute(Map<String, Object> params, BitmapCallback callback) {
        HttpClientUtils.getInstance().get(null, getUrls(), "", requestParams(params),
                new Base2ModelBitmapCallback(new Base2ModelCallbackWrapper(callback)));
    }

    /**
     * Gets path with params as its query.
     */
    public void executeGet(Map<String, Object> params, String path, StringCallback callback) {
        HttpClientUtils.getInstance().get(null, getUrls(), path, requestParams(params),
                new Base2ModelCallbackWrapper(callback));
    }

    /**
     * Gets the whole address url, then its path on the hosts of getUrls() in turn: timeoutMillis
     * bounds each try of the address, switchTimes how many hosts may be tried after it, and
     * secondaryOption (null: the client's) each try on those hosts.
     */
    public void executeGet(Map<String, Object> params, String url, long timeoutMillis, int switchTimes,
                           RequestOption secondaryOption, StringCallback callback) {
        String[] origin = splitAddress(url);
        HttpClientUtils.getInstance().get(null, addressHosts(origin[0]), origin[1], requestParams(params),
                new RequestOption(timeoutMillis, switchTimes), secondaryOption,
                new Base2ModelCallbackWrapper(callback));
    }

    /**
     * Posts params to the whole address url, with the host switching of the 6-argument executeGet.
     */
    public void executePost(Map<String, Object> params, String url, long timeoutMillis, int switchTimes,
                            RequestOption secondaryOption, StringCallback callback) {
        String[] origin = splitAddress(url);
        HttpClientUtils.getInstance().post(null, addressHosts(origin[0]), origin[1], requestParams(params),
                new RequestOption(timeoutMillis, switchTimes), secondaryOption,
                new Base2ModelCallbackWrapper(callback));
    }

    /**
     * The fields of one request: the non-empty common fields, the page and service names when
     * set, and the caller's params over them.
     */
    private Map<String, Object> requestParams(Map<String, Object> params) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, ?> entry : CommonTools.params2BodyMap(new UpDataModel()).entrySet()) {
            if (entry.getValue() != null && !TextUtils.isEmpty(String.valueOf(entry.getValue()))) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(pageName)) {
            fields.put("pageName", pageName);
        }
        if (!TextUtils.isEmpty(serviceName)) {
            fields.put("serviceName", serviceName);
        }
        if (params != null) {
            fields.putAll(params);
        }
        return fields;
    }

    /**
     * Splits a whole address into its origin (scheme, host and port) and the rest (path and
     * query). Anything that is not a whole address is taken as a path on the hosts of getUrls().
     */
    private static String[] splitAddress(String url) {
        HttpUrl address = url == null ? null : HttpUrl.parse(url);
        if (address == null) {
            return new String[]{null, url == null ? "" : url};
        }
        String root = address.newBuilder().encodedPath("/").query(null).fragment(null).build().toString();
        String rest = address.encodedPath() + (address.encodedQuery() == null ? "" : "?" + address.encodedQuery());
        return new String[]{root.substring(0, root.length() - 1), rest};
    }

    /**
     * The origin of a whole address first, then the hosts of getUrls() other than it.
     */
    private List<String> addressHosts(String origin) {
        List<String> hosts = new ArrayList<>();
        if (origin != null) {
            hosts.add(origin);
        }
        List<String> urls = getUrls();
        if (urls != null) {
            for (String host : urls) {
                if (!hosts.contains(host)) {
                    hosts.add(host);
                }
            }
        }
        return hosts;
    }

    /**
     * Hands every event to the caller's callback, except an HTTP error status of the request to
     * path and the finish after it: the same fields then go to altPath over the hosts, whose
     * outcome the caller gets instead.
     */
    private final class AltPathCallback extends Base2ModelCallbackWrapper {

        private final String altPath;

        private final Map<String, Object> fields;

        /** Set once the request to altPath has been sent. */
        private boolean switched;

        /** Set between the error that sent the request to altPath and the finish that follows it. */
        private boolean skipFinish;

        AltPathCallback(Callback callback, String altPath, Map<String, Object> fields) {
            super(callback);
            this.altPath = altPath;
            this.fields = fields;
        }

        @Override
        public void onStart() {
            if (!switched) {
                super.onStart();
            }
        }

        @Override
        public void onError(Request request, HttpException e) {
            if (!switched && altPath != null && e.getErrorCode() > 0) {
                switched = true;
                skipFinish = true;
                HttpClientUtils.getInstance().post(null, getUrls(), altPath, fields, this);
                return;
            }
            super.onError(request, e);
        }

        @Override
        public void onFinish() {
            if (skipFinish) {
                skipFinish = false;
                return;
            }
            super.onFinish();
        }
    }
}
