/*
 * Parses the whole response body into a JSONObject and hands it, untyped, to onSuccessAsync and
 * onSuccess. Every event method is an empty hook for a subclass to override.
 */
package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A callback whose data is the response body parsed as a JSONObject.
 */
public class JsonCallback implements Callback {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(Request request, Object data) {
    }

    @Override
    public void onSuccessAsync(Request request, Object data) {
    }

    @Override
    public void onError(Request request, HttpException e) {
    }

    @Override
    public void uploadProgress(int progress) {
    }

    @Override
    public void downloadProgress(int progress) {
    }

    @Override
    public void switchLines(List<String> urls, SwitchState state) {
    }

    @Override
    public Object convertResponse(Response response) {
        try {
            // Both failures are wrapped in unchecked exceptions because convertResponse declares
            // no checked ones. These are an IOException while reading the body and a JSONException
            // for text that is not a JSON object. Callback routes a RuntimeException from here to
            // onError.
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
