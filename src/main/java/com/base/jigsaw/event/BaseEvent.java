package com.base.jigsaw.event;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * A named action the pages may run (kept in EventPool), given the activity, the view that
 * triggered it (null when the page itself does) and the action's data.
 */
public abstract class BaseEvent {

    public abstract void call(Activity activity, View view, Map<String, String> data);
}
