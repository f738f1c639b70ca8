package com.calvalio.base.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.commonlib.device.ApkSignatureUtil;
import com.calvalio.base.db.LocalCache;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Helpers shared across the SDK: reading server replies, request parameters, the package's
 * meta-data, the state of a stored sign-in, and the agreement versions the player has accepted.
 */
public class CommonTools {

    /** The sign-in's token cannot be judged: no model, or no readable expiry. */
    private static final int LOGIN_STATUS_UNKNOWN = 1000;
    /** The token is valid for longer than {@link #RENEWAL_WINDOW_SECONDS}. */
    private static final int LOGIN_STATUS_VALID = 1001;
    /** The token has expired but can still be renewed. */
    private static final int LOGIN_STATUS_EXPIRED = 1002;
    /** The token is still valid but expires within {@link #RENEWAL_WINDOW_SECONDS}. */
    private static final int LOGIN_STATUS_EXPIRING = 1003;
    /** The token has expired and so has its renewal time (renewal_expires). */
    private static final int LOGIN_STATUS_RENEWAL_EXPIRED = 1004;

    /** How long before its expiry a token is renewed. */
    private static final long RENEWAL_WINDOW_SECONDS = 24L * 60 * 60;

    private static final String KEY_INITIAL_AGREEMENT = "initial_agreement_version";
    private static final String KEY_COOPERATION_AGREEMENT = "cooperation_agreement_version_";
    private static final String KEY_WIKI_AGREEMENT = "wiki_agreement_version_";

    /** Whether text is one JSON object and nothing else, as every SDK server reply is. */
    public static boolean checkIsJSONObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JSONTokener tokener = new JSONTokener(text);
            if (!(tokener.nextValue() instanceof JSONObject)) {
                return false;
            }
            return tokener.nextClean() == 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /** A request value as sent: null becomes "", and surrounding blanks are dropped. */
    public static String params2Str(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Server text prepared for Html.fromHtml: line breaks, which HTML would fold into spaces,
     * become &lt;br&gt;. Markup in the text is kept. Null becomes "".
     */
    public static String str2Html(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>");
    }

    /**
     * The public instance fields of object (inherited ones included) that hold a value, by field
     * name, each value as text. Static fields are not parameters and are left out. The map's value
     * type is the caller's choice; every value in it is a String.
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> params2BodyMap(Object object) {
        Map<String, Object> map = new HashMap<>();
        for (Field field : object.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(object);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
            }
        }
        return (Map<String, T>) map;
    }

    /**
     * The state of a stored sign-in's token, from its expires and renewal_expires (Unix times in
     * seconds): 1001 valid, 1003 expiring within a day, 1002 expired but still renewable, 1004
     * expired past renewal_expires, 1000 unknown. 1002 and 1003 ask for a renewal before the
     * token is used.
     */
    public static int checkLoginStatus(UserInfoModel model) {
        long expires = model == null ? -1 : parseSeconds(model.expires);
        if (expires < 0) {
            return LOGIN_STATUS_UNKNOWN;
        }
        long now = System.currentTimeMillis() / 1000;
        if (now < expires) {
            return expires - now > RENEWAL_WINDOW_SECONDS ? LOGIN_STATUS_VALID : LOGIN_STATUS_EXPIRING;
        }
        long renewalExpires = parseSeconds(model.renewal_expires);
        if (renewalExpires >= 0 && now >= renewalExpires) {
            return LOGIN_STATUS_RENEWAL_EXPIRED;
        }
        return LOGIN_STATUS_EXPIRED;
    }

    /** For logs: "1" when the token's expires has passed, "0" when not or when unknown. */
    public static String checkLoginStatusForRenewal3(UserInfoModel model) {
        return hasPassed(model == null ? null : model.expires) ? "1" : "0";
    }

    /**
     * For logs: "1" when the token's renewal time (renewal_expires) has passed, "0" when not or
     * when unknown.
     */
    public static String checkLoginStatusForRenewal2(UserInfoModel model) {
        return hasPassed(model == null ? null : model.renewal_expires) ? "1" : "0";
    }

    /**
     * The application meta-data value under key, as text; "" when there is none or the
     * application is not known yet.
     */
    public static String getMetaDataValue(String key) {
        Application application = CommonUtils.getApplication();
        if (application == null || key == null) {
            return "";
        }
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object value = info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the game is published through an ad channel. Such a package carries its own WeChat
     * or Douyin client id in its meta-data (wx_client_id, dy_client_id), which then replaces the
     * ids of the server's configuration.
     */
    public static boolean isADChannelGame() {
        return !TextUtils.isEmpty(getMetaDataValue("wx_client_id"))
                || !TextUtils.isEmpty(getMetaDataValue("dy_client_id"));
    }

    /**
     * Whether the package is the cloud-game build of the game: its meta-data "cloud_game" is
     * "true" or "1".
     */
    public static boolean isCloudGame() {
        String value = getMetaDataValue("cloud_game").trim();
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** Whether a cloud-game platform runs the game, as the cloud-game sign-in has reported. */
    public static boolean isCloudGameEnv() {
        return !TextUtils.isEmpty(new UpDataModel().cloudgame_platform);
    }

    /**
     * The hosts of a backup_server value, in order: a JSON array of strings, or a comma-separated
     * list. Blank entries are dropped; null or unreadable text gives an empty list.
     */
    public static LinkedList<String> parseUrlList(String text) {
        LinkedList<String> urls = new LinkedList<>();
        if (TextUtils.isEmpty(text)) {
            return urls;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(trimmed);
                for (int i = 0; i < array.length(); i++) {
                    addUrl(urls, array.optString(i, null));
                }
            } catch (JSONException e) {
            }
            return urls;
        }
        for (String part : trimmed.split(",")) {
            addUrl(urls, part);
        }
        return urls;
    }

    /**
     * The members of json in a Bundle under the same keys: text, numbers and booleans with their
     * own types, objects as nested Bundles, arrays as their JSON text. Null members are left out.
     */
    public static Bundle convertJsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, convertJsonToBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /**
     * Whether newVersion is later than oldVersion, comparing dot-separated parts in turn: numbers
     * by value, other parts as text, a missing part as 0. An empty old version is earlier than any
     * new one; an empty new version is never later.
     */
    public static boolean compareVersion(String oldVersion, String newVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(oldVersion)) {
            return true;
        }
        String[] oldParts = oldVersion.trim().split("\\.");
        String[] newParts = newVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(oldParts.length, newParts.length); i++) {
            String oldPart = i < oldParts.length ? oldParts[i].trim() : "0";
            String newPart = i < newParts.length ? newParts[i].trim() : "0";
            int result = comparePart(oldPart, newPart);
            if (result != 0) {
                return result < 0;
            }
        }
        return false;
    }

    /** The initial agreement version the player accepted on this device, or null. */
    public static String getInitialAgreementAcceptedVersion() {
        return LocalCache.getInstance().getString(KEY_INITIAL_AGREEMENT);
    }

    /** Records the accepted initial agreement version; null forgets it. */
    public static void putInitialAgreementVersion(String version) {
        LocalCache.getInstance().putString(KEY_INITIAL_AGREEMENT, version);
    }

    /** The cooperation-game agreement version that this account accepted, or null. */
    public static String getCooperationGameAgreementAcceptedVersion(String uid) {
        return LocalCache.getInstance().getString(KEY_COOPERATION_AGREEMENT + uid);
    }

    /** Records the cooperation-game agreement version this account accepted; null forgets it. */
    public static void putCooperationGameAgreementUidWithVersion(String uid, String version) {
        LocalCache.getInstance().putString(KEY_COOPERATION_AGREEMENT + uid, version);
    }

    /** The wiki-game user agreement version that this account (or domain) accepted, or null. */
    public static String getWikiGameUserAgreementAcceptedVersion(String uid) {
        return LocalCache.getInstance().getString(KEY_WIKI_AGREEMENT + uid);
    }

    /** Records the wiki-game agreement version this account accepted; null forgets it. */
    public static void putWikiGameAgreementUidWithVersion(String uid, String version) {
        LocalCache.getInstance().putString(KEY_WIKI_AGREEMENT + uid, version);
    }

    /**
     * Sets h5_paid_download_sameSign of model: "1" when h5_paid_download_sign, the signature of
     * the paid game's package, is the signature of the running package, otherwise "0". Returns
     * the same model.
     */
    public static UserInfoModel parseH5PaidDownloadSameSign(UserInfoModel model) {
        if (model == null) {
            return null;
        }
        String sign = ApkSignatureUtil.getSign(CommonUtils.getApplication());
        boolean same = !TextUtils.isEmpty(model.h5_paid_download_sign) && !TextUtils.isEmpty(sign)
                && model.h5_paid_download_sign.trim().equalsIgnoreCase(sign);
        model.h5_paid_download_sameSign = same ? "1" : "0";
        return model;
    }

    /**
     * Whether the player must buy the game first: the game is a paid download ("1") and the
     * running package is not the paid one (sameSign is not "1").
     */
    public static boolean needShowPurchaseTip(String h5PaidDownload, String sameSign) {
        return "1".equals(h5PaidDownload) && !"1".equals(sameSign);
    }

    private static void addUrl(LinkedList<String> urls, String url) {
        if (url != null && !url.trim().isEmpty()) {
            urls.add(url.trim());
        }
    }

    private static int comparePart(String oldPart, String newPart) {
        try {
            return Long.compare(Long.parseLong(oldPart.isEmpty() ? "0" : oldPart),
                    Long.parseLong(newPart.isEmpty() ? "0" : newPart));
        } catch (NumberFormatException e) {
            return oldPart.compareTo(newPart);
        }
    }

    /** Whether the Unix time in seconds has passed; false when it cannot be read. */
    private static boolean hasPassed(String seconds) {
        long time = parseSeconds(seconds);
        return time >= 0 && System.currentTimeMillis() / 1000 >= time;
    }

    /** The Unix time in seconds that text holds, or -1. */
    private static long parseSeconds(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            long value = Long.parseLong(text.trim());
            return value >= 0 ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
