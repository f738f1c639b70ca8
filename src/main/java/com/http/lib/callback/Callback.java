package com.http.lib.callback;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Events of one request. convertResponse and onSuccessAsync run on the request's worker thread;
 * every other event is delivered on the main thread.
 */
public interface Callback {

    void onStart();

    void onFinish();

    /**
     * The converted body, on the main thread.
     */
    void onSuccess(Request request, Object data);

    /**
     * The converted body, on the worker thread, before onSuccess.
     */
    void onSuccessAsync(Request request, Object data);

    void onError(Request request, HttpException e);

    void uploadProgress(int progress);

    void downloadProgress(int progress);

    /**
     * The host list in its new order after a host that could not be reached was passed over.
     */
    void switchLines(List<String> urls, SwitchState state);

    /**
     * Turns a successful response into the data handed to onSuccessAsync and onSuccess; a
     * RuntimeException thrown here is reported through onError.
     */
    Object convertResponse(Response response);
}
