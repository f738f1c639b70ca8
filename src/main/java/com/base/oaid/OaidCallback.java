package com.base.oaid;

/**
 * Receives the answer of IdsManager.getIds: code 0 with the oaid on success, another code with a
 * message and an empty oaid otherwise; time is the nanoseconds the lookup took.
 */
public interface OaidCallback {
    void onResult(int code, String msg, String oaid, long time);
}
