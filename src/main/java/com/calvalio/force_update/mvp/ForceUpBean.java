package com.calvalio.force_update.mvp;

/**
 * Whether the running game version must be updated (1) or not.
 */
public class ForceUpBean {
    public int need_force_update;
}
