/*
 * Builds a named OkHttpClient. The Builder starts from 10-second connect, read and write timeouts
 * and adds application interceptors, and build pairs the finished client with the given name.
 */
package com.http.lib.config;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * A named client setting, registered through HttpClientUtils.config().setHttpClient.
 */
public class HttpConfig {

    public final String name;

    public final OkHttpClient client;

    private HttpConfig(String name, OkHttpClient client) {
        this.name = name;
        this.client = client;
    }

    public static class Builder {

        private final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        public Builder(Context context) {
        }

        public Builder setInterceptors(Interceptor[] interceptors) {
            // Interceptors are added in array order, which is the order OkHttp runs them. Calling
            // this again appends to the ones already added instead of replacing them, and a null
            // array throws NullPointerException.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            return this;
        }

        public HttpConfig build(String name) {
            // build may be called once per name. Each call makes a separate client with the
            // settings collected so far.
            return new HttpConfig(name, builder.build());
        }
    }
}
