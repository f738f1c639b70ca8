package com.calvalio.base.utils;

import com.calvalio.base.db.LocalCache;
import com.calvalio.base.model.EventModel;

import com.google.gson.Gson;

/**
 * Named marks kept in {@link LocalCache}: the activate tag, the anti-addiction message left open
 * when a screen closed, the agreement state of the wiki game tip, and the accepted initial
 * agreement.
 */
public class TagUtils {

    private static final String KEY_ACTIVATE_TAG = "activate_tag";
    private static final String KEY_ANTI_MESSAGE = "anti_message";
    private static final String KEY_AGREEMENT_STATE = "agreement_state";

    /** Records that the activation check has seen this device activated. */
    public static void putActivateTag() {
        LocalCache.getInstance().setFlag(KEY_ACTIVATE_TAG);
    }

    public static boolean isActivateTagExist() {
        return LocalCache.getInstance().isFlagSet(KEY_ACTIVATE_TAG);
    }

    /** Keeps the anti-addiction event that was still showing when its screen went away. */
    public static void saveAntiMessage(EventModel event) {
        LocalCache.getInstance().putString(KEY_ANTI_MESSAGE, new Gson().toJson(event));
    }

    public static void clearAntiMessage() {
        LocalCache.getInstance().remove(KEY_ANTI_MESSAGE);
    }

    /** Keeps the state the agreement tip was left in. */
    public static void saveAgreementStateNew(String state) {
        LocalCache.getInstance().putString(KEY_AGREEMENT_STATE, state);
    }

    public static void clearAgreementState() {
        LocalCache.getInstance().remove(KEY_AGREEMENT_STATE);
    }

    /** Forgets the accepted initial agreement version, so the agreement is asked for again. */
    public static void removeInitialAgreementTag() {
        CommonTools.putInitialAgreementVersion(null);
    }
}
