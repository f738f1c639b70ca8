package com.calvalio.webcontainer.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.base.bridge.BaseBridgeHandler;
import com.base.bridge.IBridgeHandler;
import com.base.bridge.InvocationResultBean;
import com.base.bridge.annotations.GscModule;
import com.calvalio.webcontainer.bridgehandler.DisposeJSBridgeHandler;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The WebView of the SDK's web pages. The pages talk to the SDK through the script objects a
 * screen adds to it (addJavascriptInterface). A container adds the SDK bridge with
 * {@link #enableBridge()}: the page then calls window.GscJsBridge.callHandler(name, data, id) for a
 * registered handler and window.GscJsBridge.invoke(module, method, data, id) for a module method,
 * and gets the answer in window.GscJsBridge_onResult(id, answer).
 */
public class BridgeWebView extends WebView {

    /** The script object's name in the page. */
    public static final String BRIDGE_NAME = "GscJsBridge";
    /** The page function that receives an answer. */
    public static final String RESULT_FUNCTION = "GscJsBridge_onResult";

    private final Map<String, JSBridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, BaseBridgeHandler> modules = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Makes handler answer the page's calls of name. */
    public void registerHandler(String name, JSBridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Makes module answer the page's calls under the name of its @GscModule. */
    public void registerModule(BaseBridgeHandler module) {
        GscModule name = module.getClass().getAnnotation(GscModule.class);
        if (name == null) {
            throw new IllegalArgumentException(module.getClass().getName() + " has no @GscModule");
        }
        modules.put(name.name(), module);
    }

    /** Adds the bridge object to the page's window. */
    public void enableBridge() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Runs the handler registered under name; the answer goes to the page's callback id. */
    public void callHandler(String name, String data, final String callbackId) {
        JSBridgeHandler handler = handlers.get(name);
        if (handler == null) {
            answer(callbackId, new InvocationResultBean(-1, "no handler " + name).toString());
            return;
        }
        handler.handler(getContext(), data, new JSCallBackFunction() {
            @Override
            public void onCallBack(String result) {
                answer(callbackId, result);
            }
        });
    }

    /** Runs method of the module registered under module; the answer goes to the callback id. */
    public void invokeModule(String module, String method, String data, final String callbackId) {
        BaseBridgeHandler target = modules.get(module);
        if (target == null) {
            answer(callbackId, new InvocationResultBean(-1, "no module " + module).toString());
            return;
        }
        target.invoke(getContext(), method, data, new IBridgeHandler.BridgeCallback() {
            @Override
            public void onResult(String result) {
                answer(callbackId, result);
            }
        });
    }

    /** Hands result to the page's answer function, on the main thread. */
    private void answer(String callbackId, String result) {
        final String script = "window." + RESULT_FUNCTION + " && window." + RESULT_FUNCTION + "("
                + JSONObject.quote(String.valueOf(callbackId)) + "," + JSONObject.quote(String.valueOf(result)) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** Releases the handlers that hold something, then the web view itself. */
    @Override
    public void destroy() {
        for (JSBridgeHandler handler : handlers.values()) {
            if (handler instanceof DisposeJSBridgeHandler) {
                ((DisposeJSBridgeHandler) handler).dispose();
            }
        }
        handlers.clear();
        modules.clear();
        super.destroy();
    }

    /** The object the page sees; its calls arrive on a background thread and run on the main one. */
    private class Bridge {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeWebView.this.callHandler(name, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void invoke(final String module, final String method, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invokeModule(module, method, data, callbackId);
                }
            });
        }
    }
}
