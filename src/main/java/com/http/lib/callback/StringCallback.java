/*
 * Reads the response body as text and forwards the untyped success events to String-typed
 * overloads meant for overriding, while all other events do nothing. convertResponse calls
 * convertResponse_2, and its String comes back first through onSuccessAsync on the worker thread
 * and then through onSuccess.
 */
package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A callback whose data is the response body as text; subclasses override what they need.
 */
public class StringCallback implements Callback {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(Request request, Object data) {
        // The cast relies on convertResponse returning a String. An override of convertResponse
        // that returns another type makes this throw ClassCastException.
        onSuccess(request, (String) data);
    }

    public void onSuccess(Request request, String data) {
    }

    @Override
    public void onSuccessAsync(Request request, Object data) {
        onSuccessAsync(request, (String) data);
    }

    public void onSuccessAsync(Request request, String data) {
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
        return convertResponse_2(response);
    }

    public String convertResponse_2(Response response) {
        try {
            // The checked IOException is rethrown as an UncheckedIOException so it can leave a
            // method with no throws clause and reach onError.
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
