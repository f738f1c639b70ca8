package com.base.bridge;

import android.content.Context;

import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The base of the native modules the web container's JS bridge can reach; each module names
 * itself with {@link com.base.bridge.annotations.GscModule}. A page calls a public method of the
 * module by name: the method takes the Context first, then String arguments, and last either a
 * JSCallBackFunction or an IBridgeHandler.BridgeCallback through which it answers.
 */
public abstract class BaseBridgeHandler implements IBridgeHandler {

    /**
     * Calls the module method named method. data is a JSON array of the String arguments, or,
     * for a method with one String argument, that argument itself. An unknown method or wrong
     * arguments answer InvocationResultBean(-1, reason).
     */
    @Override
    public void invoke(Context context, String method, String data, final BridgeCallback callback) {
        for (Method candidate : getClass().getMethods()) {
            if (!candidate.getName().equals(method) || candidate.getDeclaringClass() == Object.class) {
                continue;
            }
            Class<?>[] types = candidate.getParameterTypes();
            if (types.length < 2 || types[0] != Context.class) {
                continue;
            }
            Class<?> last = types[types.length - 1];
            Object answer;
            if (last == JSCallBackFunction.class) {
                answer = new JSCallBackFunction() {
                    @Override
                    public void onCallBack(String result) {
                        callback.onResult(result);
                    }
                };
            } else if (last == BridgeCallback.class) {
                answer = callback;
            } else {
                continue;
            }
            String[] arguments = arguments(data, types.length - 2);
            if (arguments == null) {
                continue;
            }
            Object[] values = new Object[types.length];
            values[0] = context;
            System.arraycopy(arguments, 0, values, 1, arguments.length);
            values[values.length - 1] = answer;
            try {
                candidate.invoke(this, values);
            } catch (IllegalAccessException e) {
                callback.onResult(new InvocationResultBean(-1, e.getMessage()).toString());
            } catch (InvocationTargetException e) {
                callback.onResult(new InvocationResultBean(-1, String.valueOf(e.getCause())).toString());
            }
            return;
        }
        callback.onResult(new InvocationResultBean(-1, "no method " + method).toString());
    }

    /** The count String arguments in data, or null when data does not hold that many. */
    private static String[] arguments(String data, int count) {
        if (count == 1 && (data == null || !data.trim().startsWith("["))) {
            return new String[]{data};
        }
        if (data == null) {
            return count == 0 ? new String[0] : null;
        }
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() != count) {
                return null;
            }
            String[] arguments = new String[count];
            for (int i = 0; i < count; i++) {
                arguments[i] = array.isNull(i) ? null : array.getString(i);
            }
            return arguments;
        } catch (JSONException e) {
            return null;
        }
    }
}
