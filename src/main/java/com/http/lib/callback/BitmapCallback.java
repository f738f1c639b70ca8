/*
 * Turns a response body into a Bitmap and sends the untyped success events to Bitmap-typed
 * overloads that subclasses override, while every other event does nothing. convertResponse hands
 * off to convertResponse_2. The Object it returns then comes back through onSuccessAsync and
 * onSuccess, where a cast restores the Bitmap type.
 */
package com.http.lib.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A callback whose data is the response body decoded as an image; subclasses override what they need.
 */
public class BitmapCallback implements Callback {

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(Request request, Object data) {
        // The cast holds only while convertResponse returns a Bitmap. A subclass that overrides
        // convertResponse to return another type gets a ClassCastException here.
        onSuccess(request, (Bitmap) data);
    }

    public void onSuccess(Request request, Bitmap data) {
    }

    @Override
    public void onSuccessAsync(Request request, Object data) {
        onSuccessAsync(request, (Bitmap) data);
    }

    public void onSuccessAsync(Request request, Bitmap data) {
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

    public Bitmap convertResponse_2(Response response) {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        // decodeStream answers null when the bytes cannot be decoded as an image. Throwing a
        // RuntimeException here sends the failure to onError under the Callback contract, so
        // onSuccess never receives null.
        if (bitmap == null) {
            throw new IllegalArgumentException("body is not an image");
        }
        return bitmap;
    }
}
