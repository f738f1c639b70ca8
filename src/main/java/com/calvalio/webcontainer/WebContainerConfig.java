package com.calvalio.webcontainer;

import com.calvalio.base.model.UpDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * How WebContainerEntrance shows a page; callers override what they need.
 */
public class WebContainerConfig {

    /** Whether the container has a close control. */
    public boolean enableClose() {
        return false;
    }

    /** The container's size: 1 fills the screen, anything else is a dialog over the game. */
    public int sizeModel() {
        return 0;
    }

    /** Whether the container shows its toolbar (the page title). */
    public boolean showToolbar() {
        return false;
    }

    /** Whether the fields of urlExtraParamsObject() are added to the page address. */
    public boolean autoCarryExtraParams() {
        return false;
    }

    /** Parameters always added to the page address. */
    public Map<String, String> extraParams() {
        return new HashMap<>();
    }

    /** The object whose fields are carried when autoCarryExtraParams(): the SDK's game and player ids. */
    public Object urlExtraParamsObject() {
        return new UpDataModel();
    }
}
