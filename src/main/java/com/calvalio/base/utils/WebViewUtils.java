package com.calvalio.base.utils;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings and care shared by the SDK's web pages.
 */
public class WebViewUtils {

    /**
     * Drops every cookie the web pages have kept, so a page starts without an earlier session.
     */
    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * Readies a web view of the activity for the SDK's pages: scripts and DOM storage on, UTF-8,
     * no local files, no plain-http content inside an https page, and the page fitted to the view.
     */
    public static void setWebSetting(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Answers a certificate error of a page: the load is always cancelled, never carried on, and
     * the callback is told (a message whose what is the primary error and whose obj is the url)
     * so the page can show its error view. The error is logged under the page's tag.
     *
     * @return true when the error was handled here; false when there was no handler to answer
     * and the web view's own handling must run
     */
    public static boolean handleSSLError(String tag, SslErrorHandler handler, SslError error, Handler.Callback callback) {
        if (handler == null) {
            return false;
        }
        handler.cancel();
        String url = error == null ? "" : error.getUrl();
        int primaryError = error == null ? -1 : error.getPrimaryError();
        Log.w("WebViewUtils", tag + ": certificate error " + primaryError + " at " + url);
        if (callback != null) {
            Message message = Message.obtain();
            message.what = primaryError;
            message.obj = url;
            callback.handleMessage(message);
        }
        return true;
    }
}
