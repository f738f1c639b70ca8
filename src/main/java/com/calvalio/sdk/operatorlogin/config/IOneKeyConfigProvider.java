package com.calvalio.sdk.operatorlogin.config;

import java.util.Map;

/**
 * What the host of the one-key login gives it: where it reports each step.
 */
public interface IOneKeyConfigProvider {
    /**
     * Reports one step of the one-key login.
     *
     * @param sceneTag the step, e.g. "init", "pre_login", "login"
     * @param status   "1" the step succeeded, "0" it failed
     */
    void trackData(String sceneTag, String status, Map<String, String> data);
}
