package com.http.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.http.lib.callback.Callback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.model.RequestOption;
import com.http.lib.model.SwitchState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests over OkHttp off the main thread and delivers their callbacks on it. A request is
 * given a list of hosts and tries them in order: a host that cannot be reached is passed over, and
 * when a later one answers, the callback's switchLines gets the new order (the hosts that answered
 * first, the passed-over ones last).
 */
public class HttpClientUtils {

    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<String, HttpConfig> configs = new HashMap<>();

    private final OkHttpClient defaultClient = new HttpConfig.Builder(null).build("default").client;

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Requests need no context; kept for the callers that set the client up from one.
     */
    public HttpClientUtils init(Context context) {
        return this;
    }

    public HttpClientUtils config() {
        return this;
    }

    /**
     * Registers a client setting under its name, for requests that name it.
     */
    public HttpClientUtils setHttpClient(HttpConfig config) {
        synchronized (configs) {
            configs.put(config.name, config);
        }
        return this;
    }

    /**
     * Posts params as a form to path on each host of urls in turn.
     */
    public void post(String clientName, List<String> urls, String path, Map<String, ?> params, Callback callback) {
        request(clientName, true, urls, path, params, null, null, callback);
    }

    /**
     * As post, with primary the option of the first host and secondary that of the hosts after it;
     * a null option keeps the client's timeouts and the whole list.
     */
    public void post(String clientName, List<String> urls, String path, Map<String, ?> params,
                     RequestOption primary, RequestOption secondary, Callback callback) {
        request(clientName, true, urls, path, params, primary, secondary, callback);
    }

    /**
     * Gets path with params as its query on each host of urls in turn.
     */
    public void get(String clientName, List<String> urls, String path, Map<String, ?> params, Callback callback) {
        request(clientName, false, urls, path, params, null, null, callback);
    }

    /**
     * As get, with the options of post.
     */
    public void get(String clientName, List<String> urls, String path, Map<String, ?> params,
                    RequestOption primary, RequestOption secondary, Callback callback) {
        request(clientName, false, urls, path, params, primary, secondary, callback);
    }

    private void request(String clientName, final boolean post, List<String> urls, final String path,
                         final Map<String, ?> params, RequestOption primary, RequestOption secondary,
                         final Callback callback) {
        final OkHttpClient client = client(clientName);
        final List<String> all = new ArrayList<>(urls);
        final List<String> hosts = new ArrayList<>(all);
        if (primary != null && primary.switchTimes >= 0 && primary.switchTimes + 1 < hosts.size()) {
            hosts.subList(primary.switchTimes + 1, hosts.size()).clear();
        }
        mainHandler.post(callback::onStart);
        executor.execute(() -> {
            List<String> unreachable = new ArrayList<>();
            IOException lastFailure = null;
            Request request = null;
            for (String host : hosts) {
                request = build(post, host + path, params);
                RequestOption option = unreachable.isEmpty() ? primary : secondary;
                Response response;
                try {
                    response = withTimeout(client, option).newCall(request).execute();
                } catch (IOException e) {
                    lastFailure = e;
                    unreachable.add(host);
                    continue;
                }
                if (!unreachable.isEmpty()) {
                    List<String> order = new ArrayList<>(all);
                    order.removeAll(unreachable);
                    order.addAll(unreachable);
                    mainHandler.post(() -> callback.switchLines(order, SwitchState.SWITCHED));
                }
                deliver(request, response, callback);
                return;
            }
            fail(request, new HttpException(HttpException.CODE_NETWORK,
                    lastFailure == null ? "no host" : lastFailure.toString(), lastFailure), callback);
        });
    }

    private void deliver(Request request, Response response, Callback callback) {
        try (Response closing = response) {
            if (!response.isSuccessful()) {
                fail(request, new HttpException(response.code(), response.message(), null), callback);
                return;
            }
            Object data;
            try {
                data = callback.convertResponse(response);
            } catch (RuntimeException e) {
                fail(request, new HttpException(HttpException.CODE_CONVERT, e.toString(), e), callback);
                return;
            }
            callback.onSuccessAsync(request, data);
            mainHandler.post(() -> {
                callback.onSuccess(request, data);
                callback.onFinish();
            });
        }
    }

    private void fail(Request request, HttpException e, Callback callback) {
        mainHandler.post(() -> {
            callback.onError(request, e);
            callback.onFinish();
        });
    }

    private OkHttpClient client(String clientName) {
        synchronized (configs) {
            HttpConfig config = clientName == null ? null : configs.get(clientName);
            return config == null ? defaultClient : config.client;
        }
    }

    private static OkHttpClient withTimeout(OkHttpClient client, RequestOption option) {
        if (option == null || option.timeoutMillis <= 0) {
            return client;
        }
        return client.newBuilder().callTimeout(option.timeoutMillis, TimeUnit.MILLISECONDS).build();
    }

    private static Request build(boolean post, String url, Map<String, ?> params) {
        if (post) {
            FormBody.Builder body = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        body.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
            return new Request.Builder().url(url).post(body.build()).build();
        }
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    query.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return new Request.Builder().url(query.build()).get().build();
    }
}
