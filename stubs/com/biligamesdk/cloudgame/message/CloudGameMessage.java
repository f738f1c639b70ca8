/*
 * Stand-in for the cloud-game SDK's com.biligamesdk.cloudgame.message.CloudGameMessage: the link
 * from a game running in the cloud to the cloud-game platform. On init the platform reports its
 * signed-in user (OutsideSignIn) with a token for that user that the SDK's server exchanges. Its
 * cashier takes no money: a payment is started and ends unpaid.
 */
package com.biligamesdk.cloudgame.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.standin.outside.OutsideSignIn;

public final class CloudGameMessage {

    /** The code of a payment that ended without being paid. */
    public static final int PAY_NOT_PAID = -1;

    private static final CloudGameMessage INSTANCE = new CloudGameMessage();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CloudGameMessage() {
    }

    public static CloudGameMessage getInstance() {
        return INSTANCE;
    }

    /**
     * The id of the cloud platform the game runs on: the system property standin.cloudgame.platform,
     * 1 when the run gives none.
     */
    public static int getCloudGamePlatform(Context context) {
        return Integer.getInteger("standin.cloudgame.platform", 1);
    }

    /**
     * Links the game to the platform; the listener hears, on the main thread, that the link is up
     * and who is signed in.
     */
    public void init(Context context, final CloudGameMessageListener listener) {
        final String user = OutsideSignIn.user(OutsideSignIn.CLOUD_GAME);
        mainHandler.post(() -> {
            listener.messageInit(0, "success", "");
            if (TextUtils.isEmpty(user)) {
                listener.messageInitLogin(-1, "云游戏平台未登录", "", "", false);
            } else {
                listener.messageInitLogin(0, "success", user,
                        OutsideSignIn.issueToken(OutsideSignIn.CLOUD_GAME, user), true);
            }
        });
    }

    /**
     * Opens the platform's cashier for the order; the listener hears, on the main thread, that it
     * started and that it ended unpaid.
     */
    public void pay(String sdkPayInfo, final String payType, final CloudGamePayMessageListener listener) {
        mainHandler.post(() -> {
            if (TextUtils.isEmpty(sdkPayInfo)) {
                listener.messageInit(-1, "缺少支付信息", "");
                return;
            }
            listener.messageInit(0, "success", "");
            listener.messagePayStart(0, "success", payType);
            listener.messagePayFinish(PAY_NOT_PAID, "支付未完成", payType);
        });
    }
}
