package com.http.lib.model;

/**
 * How one request uses its host list: the timeout for each try, and how many times it may switch to
 * the next host after one could not be reached (negative: through the whole list).
 */
public class RequestOption {

    public final long timeoutMillis;

    public final int switchTimes;

    public RequestOption(long timeoutMillis, int switchTimes) {
        this.timeoutMillis = timeoutMillis;
        this.switchTimes = switchTimes;
    }
}
