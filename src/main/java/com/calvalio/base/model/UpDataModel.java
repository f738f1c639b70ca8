package com.calvalio.base.model;

import android.text.TextUtils;

import com.base.commonlib.device.DeviceUtil;

/**
 * The ids that SDK requests, logs and web pages carry about the game and the signed-in player.
 * The game's ids are set once at start (init), the player's on each sign-in (setInfo). Static
 * getters read the current values; a new instance takes a copy of them in its public instance
 * fields, which are turned into parameters by reflection. Only those instance fields are
 * parameters: the public static ones are not (appKey and key are secrets).
 */
public class UpDataModel {
    /** The WeChat app id, set by the WeChat sign-in and read by the WeChat entry screen. */
    public static String wxappid;
    /** The secret of the pending-order store, kept here once it has been read. */
    public static String key;
    /** The game's app key; the free-flow request sets the one it was given. */
    public static String appKey;

    private static volatile String merchantId = "";
    private static volatile String appId = "";
    private static volatile String serverId = "";
    private static volatile String channelId = "";
    private static volatile String userId = "";
    private static volatile String accessKey = "";
    private static volatile String adsUniqueId = "";
    private static volatile String adInfo = "";
    private static volatile String cloudgamePlatform = "";

    public String merchant_id;
    public String app_id;
    public String server_id;
    public String channel_id;
    public String uid;
    public String ads_unique_id;
    public String ad_info;
    public String cloudgame_platform;

    public UpDataModel() {
        this.merchant_id = merchantId;
        this.app_id = appId;
        this.server_id = serverId;
        this.channel_id = channelId;
        this.uid = userId;
        this.ads_unique_id = adsUniqueId;
        this.ad_info = adInfo;
        this.cloudgame_platform = cloudgamePlatform;
    }

    /**
     * Sets the ids the game was started with. A null id is kept as "".
     */
    public static void init(String merchantId, String appId, String serverId, String appKey) {
        UpDataModel.merchantId = orEmpty(merchantId);
        UpDataModel.appId = orEmpty(appId);
        UpDataModel.serverId = orEmpty(serverId);
        UpDataModel.appKey = appKey;
    }

    /**
     * Sets the channel the game package was published through.
     */
    public static void setChannel_id(String channelId) {
        UpDataModel.channelId = orEmpty(channelId);
    }

    /**
     * Makes the given player the current one; null clears the player's uid and access key.
     */
    public static void setInfo(UserInfoModel userInfo) {
        userId = userInfo == null ? "" : orEmpty(userInfo.uid);
        accessKey = userInfo == null ? "" : orEmpty(userInfo.access_key);
    }

    /**
     * Sets the id that ad attribution knows the player by: the player's game open id where the
     * game uses open ids, otherwise the uid. Null clears it.
     */
    public static void updateAdsUniqueId(UserInfoModel userInfo) {
        if (userInfo == null) {
            adsUniqueId = "";
        } else if (userInfo.game_open_id_enable && !TextUtils.isEmpty(userInfo.game_open_id)) {
            adsUniqueId = userInfo.game_open_id;
        } else {
            adsUniqueId = orEmpty(userInfo.uid);
        }
    }

    /**
     * Sets the cloud-game platform the game runs on; "" when it runs on the device.
     */
    public static void setCloudgame_platform(String platform) {
        cloudgamePlatform = orEmpty(platform);
    }

    public static String getApp_id() {
        return appId;
    }

    /**
     * The game id of the SDK server's requests, which is the app id the game was started with.
     */
    public static String getGame_id() {
        return appId;
    }

    public static String getServer_id() {
        return serverId;
    }

    public static String getUid() {
        return userId;
    }

    public static String getAccess_key() {
        return accessKey;
    }

    public static String getAd_info() {
        return adInfo;
    }

    /**
     * The device information sent as bd_info; "" when it cannot be had (before the player has
     * agreed to the privacy policy, for example).
     */
    public static String bdInfo() {
        try {
            return orEmpty(DeviceUtil.getInstance().getDeviceInfo());
        } catch (Throwable e) {
            return "";
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
