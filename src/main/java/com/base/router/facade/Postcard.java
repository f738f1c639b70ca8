package com.base.router.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.base.router.launcher.Router;

import java.util.ArrayList;

/**
 * One navigation: the path that Router.build was given and the extras to carry to its target.
 */
public class Postcard {

    private final String path;

    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        extras.putParcelableArrayList(key, value);
        return this;
    }

    /**
     * Opens the target from the application context; see {@link #navigation(Context)}.
     */
    public Object navigation() {
        return navigation(null);
    }

    /**
     * Starts an Activity target with the extras and answers null, answers a new DialogFragment
     * target with the extras as its arguments, or answers the provider served under the path.
     */
    public Object navigation(Context context) {
        return Router.getInstance().navigation(context, this);
    }
}
