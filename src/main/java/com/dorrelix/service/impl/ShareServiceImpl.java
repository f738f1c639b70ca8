/*
 * Sends image shares to WeChat chat or Moments and turns WeChat's reported outcome into the
 * listener's success, cancel or failure. The game's share takes the configuration SharePresenter
 * keeps, fetching it first when none has arrived, and walks its channel list to the first WeChat
 * channel. The platform share then checks the image file, WeChat's app id and whether WeChat is
 * installed before sending. A share that stops before WeChat is asked reports onFailure through
 * fail, with CODE_NOT_SENT except when the configuration fetch fails. A one-shot broadcast
 * receiver on the application context carries each sent share's answer back.
 */
package com.dorrelix.service.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.base.router.facade.annotation.Route;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.compat.GSCContextCompat;
import com.calvalio.pub.service.ShareEntryService;
import com.dorrelix.model.ShareConfig;
import com.dorrelix.net.SharePresenter;
import com.dorrelix.service.IShareService;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * The share module. Shares reach WeChat (chat and Moments); WeChat's answer comes back through the
 * app's WeChat entry activity as the "com.base.share.wechat.result" broadcast (status_code 200
 * shared, 201 cancelled, 202 failed with status_msg). The game's share (ShareEntryService) goes to
 * the first channel of the share configuration that this module reaches.
 */
@Route(path = "/share/share")
public class ShareServiceImpl implements IShareService, ShareEntryService {

    /** The broadcast BaseWXEntryActivity sends with WeChat's answer to a share. */
    public static final String ACTION_WECHAT_SHARE_RESULT = "com.base.share.wechat.result";

    /**
     * WeChat's status_code for a completed share; the receiver sends every code other than this
     * and CODE_CANCEL, including a missing one, to onFailure.
     */
    public static final int CODE_SUCCESS = 200;

    public static final int CODE_CANCEL = 201;

    /** The code a share that never reached a platform fails with. */
    public static final int CODE_NOT_SENT = -1;

    @Override
    public void init(Context context) {
        // Starts the configuration fetch without waiting on it, so a later game share usually
        // finds the configuration already kept by SharePresenter.
        SharePresenter.getShareConfig();
    }

    @Override
    public ShareConfig getShareConfig() {
        return SharePresenter.current();
    }

    @Override
    public void share(final Activity activity, final ShareParamImage param, final ShareLisener listener) {
        ShareConfig config = getShareConfig();
        // A kept configuration is used at once; with none, the share waits on a fresh fetch and
        // continues from its callback.
        if (config != null) {
            shareToFirstChannel(activity, config, param, listener);
            return;
        }
        SharePresenter.getShareConfig(new ModelCallback<ShareConfig>() {
            @Override
            public void onSuccess(ShareConfig data) {
                // runOnUiThread puts the continuation on the activity's UI thread, whichever
                // thread the fetch answers on.
                activity.runOnUiThread(() -> shareToFirstChannel(activity, data, param, listener));
            }

            @Override
            public void onFailure(String message, int code) {
                // A failed fetch hands on the fetch's own code and message, with an empty platform
                // name, instead of CODE_NOT_SENT.
                activity.runOnUiThread(() -> fail(listener, "", code, message));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void shareToFirstChannel(Activity activity, ShareConfig config, ShareParamImage param,
                                     ShareLisener listener) {
        // The list is walked in order and only WeChat channels are taken: for "qq,
        // wechat,friendcircle" the trimmed "qq" maps to QQ and is passed over, "wechat" is shared
        // to WEIXIN, and "friendcircle" is never reached.
        String seq = config == null ? null : config.getChannel_seq();
        if (!TextUtils.isEmpty(seq)) {
            for (String channel : seq.split(",")) {
                SharePlatform platform = platformOf(channel.trim());
                if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCL) {
                    share(activity, platform, param, listener);
                    return;
                }
            }
        }
        // Reached for a null or empty list and for a list without a WeChat channel, such as
        // "qq,weibo".
        fail(listener, "", CODE_NOT_SENT, "no share channel");
    }

    /** The platform of a channel name of the configuration, or null. */
    public static SharePlatform platformOf(String channel) {
        // Names must match exactly, case included; an unknown name gives null, which the platform
        // share reports as not supported.
        switch (channel) {
            case "friendcircle":
                return SharePlatform.WEIXIN_CIRCL;
            case "qq":
                return SharePlatform.QQ;
            case "qqzone":
                return SharePlatform.QQ_ZONE;
            case "wechat":
                return SharePlatform.WEIXIN;
            case "bili":
                return SharePlatform.DYNAMIC;
            case "weibo":
                return SharePlatform.SINA;
            default:
                return null;
        }
    }

    @Override
    public void share(Activity activity, SharePlatform platform, ShareParamImage param, ShareLisener listener) {
        String name = platform == null ? "" : platform.name();
        // The image must be an existing regular file: a missing file or a directory fails here,
        // before any platform work.
        if (activity == null || param == null || param.getImage() == null || param.getImage().getFile() == null
                || !param.getImage().getFile().isFile()) {
            fail(listener, name, CODE_NOT_SENT, "no image to share");
            return;
        }
        // Only the two WeChat platforms are sent; QQ, SINA and the other platforms platformOf can
        // return fail here.
        if (platform == SharePlatform.WEIXIN || platform == SharePlatform.WEIXIN_CIRCL) {
            shareToWechat(activity, platform, param, listener);
        } else {
            fail(listener, name, CODE_NOT_SENT, "platform not supported: " + name);
        }
    }

    private void shareToWechat(Activity activity, SharePlatform platform, ShareParamImage param,
                               final ShareLisener listener) {
        final String name = platform.name();
        // The app id comes from UpDataModel first and from the WeChat login configuration
        // otherwise; it is written back to UpDataModel.wxappid, so later shares find it there
        // directly.
        String appId = UpDataModel.wxappid;
        if (TextUtils.isEmpty(appId) && GSCBaseConfig.getInstance().getWechatLogin() != null) {
            appId = GSCBaseConfig.getInstance().getWechatLogin().app_id;
        }
        if (TextUtils.isEmpty(appId)) {
            fail(listener, name, CODE_NOT_SENT, "no WeChat app id");
            return;
        }
        UpDataModel.wxappid = appId;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // registerApp must succeed and WeChat must be installed; either failure is reported with
        // the same message.
        if (!api.registerApp(appId) || !api.isWXAppInstalled()) {
            fail(listener, name, CODE_NOT_SENT, "WeChat not installed");
            return;
        }
        File file = param.getImage().getFile();
        // The image reaches WeChat as its absolute file path, with the param's title and content
        // as the message's title and description.
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(file.getAbsolutePath()));
        message.title = param.getTitle();
        message.description = param.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // Moments shares use the timeline scene; chat shares use the session scene.
        req.scene = platform == SharePlatform.WEIXIN_CIRCL
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        final Context appContext = activity.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering on the first broadcast makes each receiver answer one share; it
                // happens before the listener check, so the receiver is released even when there
                // is no listener.
                appContext.unregisterReceiver(this);
                // A broadcast without status_code reads as CODE_NOT_SENT and is reported as a
                // failure with whatever status_msg it carries.
                int code = intent.getIntExtra("status_code", CODE_NOT_SENT);
                if (listener == null) {
                    return;
                }
                if (code == CODE_SUCCESS) {
                    listener.onSuccess(name, code);
                } else if (code == CODE_CANCEL) {
                    listener.onCancel(name, code);
                } else {
                    listener.onFailure(name, code, intent.getStringExtra("status_msg"));
                }
            }
        };
        // The receiver is registered before sendReq so an answer arriving right after the send is
        // not missed.
        GSCContextCompat.registerReceiver(appContext, receiver, new IntentFilter(ACTION_WECHAT_SHARE_RESULT));
        if (!api.sendReq(req)) {
            // A refused send unregisters the receiver at once; no answer will come for this share,
            // and left registered it would catch a later share's answer.
            appContext.unregisterReceiver(receiver);
            fail(listener, name, CODE_NOT_SENT, "WeChat refused the share");
        }
    }

    /**
     * A null listener makes every failure silent.
     */
    private static void fail(ShareLisener listener, String platform, int code, String message) {
        if (listener != null) {
            listener.onFailure(platform, code, message);
        }
    }
}
