package com.base.jigsaw.event;

import android.view.View;

import com.base.jigsaw.parser.ComponentBean;

/**
 * The page's handler of view events: told which view fired, its event type and its component.
 */
public interface IEvent {

    void onEvent(View view, int eventType, ComponentBean component);
}
