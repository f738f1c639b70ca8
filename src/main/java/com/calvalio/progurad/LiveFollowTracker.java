/*
 * Wraps another FollowCallback so that every auth and follow callback is first forwarded to the
 * wrapped delegate and then logged as a live_follow_state record. The three callbacks share
 * reportLiveFollowState, passing code "0" for both success paths and "-1" for failure. The only
 * instance state is the final delegate, which may be null.
 */
package com.calvalio.progurad;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;

public class LiveFollowTracker implements FollowCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null: every callback checks it and still logs when no delegate is present.
     */
    public final FollowCallback delegate;

    public LiveFollowTracker(FollowCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAuthSuccess(final String msg, final String state, final String data) {
        if (PatchProxy.proxy(new Object[]{msg, state, data}, this, changeQuickRedirect, false, 11650,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (delegate != null) {
            delegate.onAuthSuccess(msg, state, data);
        }
        // Forwarding comes before logging, so a delegate that throws prevents the record for that
        // call. The empty owId here leaves out the newState key.
        reportLiveFollowState("0", msg, state, data, "", "auth success");
    }

    @Override
    public void onFollowSuccess(final String msg, final String state, final String data, final String owId) {
        if (PatchProxy.proxy(new Object[]{msg, state, data, owId}, this, changeQuickRedirect, false, 11651,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        if (delegate != null) {
            delegate.onFollowSuccess(msg, state, data, owId);
        }
        reportLiveFollowState("0", msg, state, data, owId, "follow success");
    }

    @Override
    public void onFollowFailure(final String msg, final String state, final String data, final Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{msg, state, data, throwable}, this, changeQuickRedirect, false, 11652,
                new Class[]{String.class, String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        if (delegate != null) {
            delegate.onFollowFailure(msg, state, data, throwable);
        }
        // throwable must be non-null, since getMessage is called outside any try and after the
        // delegate has already run.
        reportLiveFollowState("-1", msg, state, data, "", throwable.getMessage());
    }

    public final void reportLiveFollowState(String code, String msg, String state, String data, String owId, String message) {
        if (PatchProxy.proxy(new Object[]{code, msg, state, data, owId, message}, this, changeQuickRedirect, false, 11653,
                new Class[]{String.class, String.class, String.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        // A new DataLoggerImpl is created for each record, and any Throwable from building or
        // sending it is caught and dropped, so logging never fails a callback.
        try {
            // 数据打点
            DataLogger logger = new DataLoggerImpl();
            HashMap<String, String> innerMap = new HashMap<>();
            if (!TextUtils.isEmpty(code)) {
                innerMap.put("code", code);
            }
            // msg, state and data are always stored, even when null or empty. code, message and
            // owId are added only when TextUtils.isEmpty reports them non-empty.
            innerMap.put("cardId", msg);
            innerMap.put("biliUpId", state);
            innerMap.put("gameNickname", data);
            if (!TextUtils.isEmpty(message)) {
                innerMap.put("message", message);
            }
            if (!TextUtils.isEmpty(owId)) {
                innerMap.put("newState", owId);
            }
            logger.logData("live_follow_state", "", "2", innerMap);
        } catch (Throwable e) {
            // sdk上传打点失败
        }
    }

}
