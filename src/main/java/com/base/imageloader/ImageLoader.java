package com.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.http.lib.HttpClientUtils;
import com.http.lib.callback.BitmapCallback;
import com.http.lib.exception.HttpException;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Loads images from URLs into ImageViews. The download runs off the main thread through the HTTP
 * library; the view is set on the main thread, and only if it still waits for that URL.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /** The URL each view waits for; a later load into the same view replaces it. */
    private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private ImageLoader() {
    }

    /** The loader; it keeps nothing of the context. */
    public static ImageLoader getInstance(Context context) {
        return INSTANCE;
    }

    /** Starts describing a load of url. */
    public Load load(String url) {
        return new Load(url);
    }

    /**
     * One load: the URL, the drawable shown while it loads, and the one shown when it fails.
     */
    public final class Load {

        private final String url;

        private int placeHolder;

        private int errorHolder;

        Load(String url) {
            this.url = url;
        }

        /** A drawable resource shown while the image loads, and kept when it fails without an errorHolder. */
        public Load placeHolder(int resId) {
            this.placeHolder = resId;
            return this;
        }

        /** A drawable resource shown when the image cannot be had. */
        public Load errorHolder(int resId) {
            this.errorHolder = resId;
            return this;
        }

        /** Shows the placeholder in view at once and the image when it has arrived. */
        public void into(final ImageView view) {
            if (view == null) {
                return;
            }
            if (placeHolder != 0) {
                view.setImageResource(placeHolder);
            }
            if (TextUtils.isEmpty(url) || HttpUrl.parse(url) == null) {
                pending.remove(view);
                showError(view);
                return;
            }
            pending.put(view, url);
            HttpClientUtils.getInstance().get(null, Collections.singletonList(url), "", null, new BitmapCallback() {
                @Override
                public void onSuccess(Request request, Bitmap bitmap) {
                    if (isWanted(view)) {
                        view.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onError(Request request, HttpException e) {
                    if (isWanted(view)) {
                        showError(view);
                    }
                }
            });
        }

        private boolean isWanted(ImageView view) {
            synchronized (pending) {
                if (!url.equals(pending.get(view))) {
                    return false;
                }
                pending.remove(view);
                return true;
            }
        }

        private void showError(ImageView view) {
            if (errorHolder != 0) {
                view.setImageResource(errorHolder);
            }
        }
    }
}
