package com.base.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a bridge module call: a code (0 success) and a message, given to the page as JSON.
 */
public class InvocationResultBean {
    public final int code;
    public final String message;

    public InvocationResultBean(int code) {
        this(code, "");
    }

    public InvocationResultBean(int code, String message) {
        this.code = code;
        this.message = message == null ? "" : message;
    }

    /** The answer as {"code":..,"message":".."}. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
