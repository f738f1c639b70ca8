package com.base.jigsaw.event;

import android.app.Activity;

import com.base.jigsaw.parser.ComponentBean;
import com.base.jigsaw.view.base.BaseView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds the views of one activity's jigsaw page to the page's event handler.
 */
public class EventManager {

    private static final Map<Activity, EventManager> MANAGERS = new WeakHashMap<>();

    private final HashMap<String, ComponentBean> methodHashMap = new HashMap<>();

    private EventManager() {
    }

    /** The manager of the given activity's page. */
    public static synchronized EventManager getInstance(Activity activity) {
        EventManager manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new EventManager();
            MANAGERS.put(activity, manager);
        }
        return manager;
    }

    /** Takes the page's components by id (the view tags), replacing the ones known before. */
    public void setMethodHashMap(HashMap<String, ComponentBean> map) {
        methodHashMap.clear();
        if (map != null) {
            methodHashMap.putAll(map);
        }
    }

    /**
     * Makes a click on the view report the given event type to the action, with the component
     * whose id is the view's tag.
     */
    public void bindEvent(BaseView view, final int eventType, final IEvent action) {
        if (view == null || action == null) {
            return;
        }
        view.getNativeView().setOnClickListener(v -> {
            Object tag = v.getTag();
            action.onEvent(v, eventType, tag == null ? null : methodHashMap.get(tag.toString()));
        });
    }
}
