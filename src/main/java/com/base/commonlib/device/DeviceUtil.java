/*
 * Collects hardware, system, network, app and identifier attributes of the running Android device
 * and bundles them into one JSON report that can be encrypted. Callers use the shared instance
 * from getInstance. init must receive an Application before any getter touches preferences, and
 * setAgreePrivacyPolicy opens the gate that the identifier getters, getValueByCode and
 * getDeviceInfo check. Most getters take a ValueType. CACHE reads the in-memory field first, then
 * the device_data preferences, then the system, and saves what it finds; other types read the
 * system and write back values that changed. Each attribute is first checked with AttriBlackHelper
 * under a numeric code, and getValueByCode dispatches by those same codes.
 */
package com.base.commonlib.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.base.commonlib.buvid.BuvIds;
import com.base.commonlib.buvid.DigestUtils;
import com.base.commonlib.buvid.EnvironmentManager;
import com.base.commonlib.buvid.SPUtils;
import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.io.IOUtil;
import com.base.commonlib.udid.IdEnvironmentManager;
import com.base.commonlib.udid.Udid2;
import com.base.commonlib.udid.Udids;
import com.base.oaid.IdsManager;
import com.base.oaid.OaidCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One mutable field per attribute forms the in-memory layer of the cache. Those fields are public,
 * so code outside this class can read them or overwrite them before a CACHE call.
 */
public class DeviceUtil {
    /**
     * This is Base64 text, not a plain package name. isPackageInstalled decodes it before asking
     * PackageManager, and getDeviceInfoString reports the result under the pink_app key.
     */
    public static final String PINK_APP_PKG_NAME = "dHYuZGFubWFrdS5iaWxp";
    //设备基础信息缓存到sp中的字段key
    public static final String APP_VER_CODE = "appVerCode";
    /**
     * Used with APP_VER_CODE as the preference keys that getAppVersionName and getAppVersionCode
     * write to.
     */
    public static final String APP_VER_NAME = "appVerName";
    /**
     * Preference file for every cached attribute. init opens it, and each saveValue overload
     * reopens it if mSp is still null.
     */
    public static final String SP_FILE_NAME = "device_data";
    /**
     * A separate preference file, read and written only by getConfigInfo and saveConfigInfo under
     * the single key "config".
     */
    public static final String SP_CONFIG_NAME = "config_info";
    public static final String STRING_NULL_VALUE = "";


    /**
     * Log tag used when init is called a second time and when getValueByCode receives a code it
     * does not handle.
     */
    public static final String TAG = "DeviceUtil";

    /**
     * getDeviceInfoString leaves out the "sensor" entry when the sensor JSON is this many
     * characters or longer, which keeps the report bounded on devices with long sensor names.
     */
    public static final int MAX_SENSOR_STRING_LENGTH = 4000;
    /**
     * getSensors stops after this many entries from SensorManager's list. Entries are keyed by
     * sensor type, so two sensors of the same type overwrite each other and the JSON can hold
     * fewer keys than this.
     */
    public static final int MAX_SENSOR_COUNT = 10;


    /**
     * Privacy gate. While it is false, getAndroId, getWifiMac, getDeviceId,
     * getSimOperatorName(type), getNetworkType(type), getUdid, both buvid getters, getValueByCode
     * and getDeviceInfo return the empty string. Every new instance starts with it false, and the
     * code shown never sets it back to false.
     */
    public boolean isAfterPrivacyPolicy = false;
    /**
     * Opens the gate and then starts the buvid and udid generators. Both generators are passed
     * mContext, so init should run first or they receive null.
     */
    public void setAgreePrivacyPolicy () {
        isAfterPrivacyPolicy = true;
        initBuvid();
        initUdid();
    }

    /**
     * Lets callers check the gate before they ask for gated values, which would otherwise come
     * back empty.
     */
    public boolean getAgreePrivacyPolicy (){
        return isAfterPrivacyPolicy;
    }

    /**
     * Receives the result of getOaid(callback). The id is an empty string when nothing was found.
     * The time is whatever the provider reports, the nanoseconds elapsed when the lookup threw, or
     * 0 when the lookup was skipped.
     */
    public interface OAidCallBack {
        void onResult(String oaid, long time);
    }

    /**
     * Preference key under which getHardwareId stores the finished id in plain text.
     */
    public static final String KEY_HARDWARE_ID = "hwId";
    /**
     * AES key passed to AESUtils for every value this class stores encrypted in preferences: oaid,
     * radioVer, netForRisk, sensors, androidID, mac, imei, serial, buvid, cpuModel and cpuVendor.
     * The outgoing report is encrypted with bdInfoKey instead.
     */
    public static final String SECRET_KEY = "YOUR_DEVICE_DATA_SECRET_KEY";
    /**
     * Set once by the first successful init. Many getters dereference it without a null check, so
     * calling them before init ends in a caught or thrown NullPointerException depending on the
     * getter.
     */
    public Application mContext;
    /**
     * Cache fields for the string attributes. A null or empty field means not loaded yet, so the
     * next CACHE call falls through to preferences or to the system. Fields holding encrypted
     * attributes keep the decrypted plain value in memory.
     */
    public String imei, mac, androidID, uid, cpuAbis, brand, model, serial, appPackageName, channelId, timeZone, lang, userAgent, isRoot, cpuModel, cpuVendor,
            osVer, manu, operator, board, fingerprint, display, emu, device, buildTime, bdInfoKey, isVirtual, xposed, host, radioVer, osApi, hardware, product, appName, appVerName, appVerCode, isAdb, screenSize, band, cameraPixel, cameraZoom, networkType, densityInfo, networkState, networkCapability, flashlight, fileDir, sdMemory, maps, simOperator, apkSign,
            buvid, localIp, netForRisk, sensors, kernelVer, simState;
    /**
     * Starts empty so that the first getOaid() call falls back to the encrypted copy in
     * preferences.
     */
    public String oaid = "";
    /**
     * Holds the finished hardware id once it has been built or read back from preferences, so
     * later calls return immediately.
     */
    public String hwId = "";
    /**
     * Default "1" means no thermal zone has been seen. hasCupFile switches it to "0", and nothing
     * in this class sets it back.
     */
    public String cpuFile = "1";
    /**
     * Zero means not loaded. A device whose true value is 0 (no cameras, brightness 0) is
     * therefore queried again on every CACHE call.
     */
    public int cameraNum, cpuCount, brightness;
    /**
     * cpuFreq is in the units of the scaling_cur_freq file, the memory and storage totals are in
     * bytes, and boot is milliseconds since boot.
     */
    public long cpuFreq, totalMemory, totalStorageSize, boot;
    public int times = 0;

    /**
     * Wall-clock millisecond time of the last getNetworkCapabilities refresh. It drives the
     * 60-second reuse window in getNetworkCapability.
     */
    public long lastTimeStamp = 0;
    /**
     * Copied from init's isOaidEnable. When false, getOaid(callback) skips the SDK and reports an
     * empty id at once.
     */
    public boolean initOaid = true;
    /**
     * buildInfo is rebuilt by getBuild and props by getSysProps. In CACHE mode each is filled once
     * per instance and then reused as is.
     */
    public Map<String, String> buildInfo, props;
    /**
     * Set by the first successful init so that later calls are ignored. The check and the set are
     * two separate steps rather than one compare-and-set.
     */
    public AtomicBoolean isInit = new AtomicBoolean(false);
    public SharedPreferences mSp;
    /**
     * Names of the system properties that getSysProps reads. Each name is also used directly as
     * its preference key.
     */
    public static List<String> properties = new ArrayList<>();
    public CameraManager manager;
    /**
     * These three switches gate setExtensionContent, setEncryptExtensionContent and
     * getPackagesInstalled. Content is accepted when reportAll is on, or when reportOnlyEmu is on
     * and isSimulator is true, or when reportOnlyRoot is on and the root check gives "1".
     */
    public static boolean reportOnlyEmu = false;
    public static boolean reportOnlyRoot = false;
    public static boolean reportAll = false;
    /**
     * Optional extra content added to the report as "ec" and "eec" when non-empty. The encrypted
     * variant holds Base64 text produced by setEncryptExtensionContent.
     */
    public static String extension_content = "";
    public static String encrypt_extension_content = "";
    /**
     * Comma-separated Base64 package names. When non-empty, getDeviceInfoString adds their install
     * state under "cpi".
     */
    public static String cp = "";
    /**
     * The last JSON string built by getDeviceInfoString. A CACHE request returns it unchanged when
     * it is non-empty.
     */
    public String cacheDeviceInfoString = "";

    static {
        // Insertion order here does not carry into the output, because getSysProps collects the
        // values in a HashMap.
        properties.add("os.arch");
        properties.add("gsm.version.baseband");
        properties.add("ro.build.id");
        properties.add("ro.build.display.id");
        properties.add("ro.product.name");
        properties.add("ro.product.device");
        properties.add("ro.product.board");
        properties.add("ro.product.manufacturer");
        properties.add("ro.product.brand");
        properties.add("ro.product.model");
        properties.add("ro.bootloader");
        properties.add("ro.hardware");
        properties.add("ro.kernel.qemu");
        properties.add("ro.serialno");
        properties.add("ro.build.version.release");
        properties.add("ro.build.version.incremental");
        properties.add("ro.build.type");
        properties.add("ro.build.tags");
        properties.add("ro.build.user");
        properties.add("ro.build.host");
        properties.add("ro.debuggable");
        properties.add("ro.build.date.utc");
        properties.add("ro.permission_review_required");
        properties.add("ro.build.version.base_os");
        properties.add("ro.build.version.sdk");
        properties.add("ro.build.version.preview_sdk");
        properties.add("ro.build.version.codename");
        properties.add("ro.build.version.all_codenames");
        properties.add("http.agent");
        properties.add("net.gprs.local-ip");
        properties.add("net.dns1");
        properties.add("net.hostname");
        properties.add("gsm.sim.state");

    }

    /**
     * Stores the key that getDeviceInfo uses to encrypt the report, then initialises with the OAID
     * SDK enabled. The key is stored even when init turns out to be a repeated call.
     */
    public void init(Application application, String key) {
        this.bdInfoKey = key;
        init(application, true);
    }

    /**
     * Leaves bdInfoKey as it is. The report key must then come from setBdInfoKey or from the
     * two-argument init with a key.
     */
    public void init(Application application) {
        init(application, true);
    }

    //isOaidEnable参数：为true时使用本SDK获取oaid
    public void init(Application application, boolean isOaidEnable) {
        // The throw happens before the flag is set, so a later call with a real Application can
        // still initialise.
        if (application == null) {
            throw new IllegalArgumentException("param Application is null");
        }
        // A repeated call only logs and returns. The first Application and the first isOaidEnable
        // value stay in effect.
        if (isInit.get()) {
            Log.e(TAG, "DeviceUtil has been initialized");
            return;
        }
        isInit.set(true);
        mContext = application;
        // mSp must exist before the first getter runs, because most getters read it directly with
        // no null check.
        mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        SPUtils.copy(application);
        // The receiver fills BatterReceiver's static fields, which getBatteryLevel,
        // getBatteryHealth and the report's bat_plugged entry read. ACTION_BATTERY_CHANGED is
        // sticky, so it normally delivers the current state soon after registration.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(new BatterReceiver(), filter);
        this.initOaid = isOaidEnable;
    }

    /**
     * Skipped when either buvid code is blacklisted. 102 and 103 are the codes that getValueByCode
     * maps to getBuvidV2 and getBuvidV1.
     */
    public void initBuvid(){
        //初始化buvid
        if (!AttriBlackHelper.isAttriInBlack(102) && !AttriBlackHelper.isAttriInBlack(103)) {
            BuvIds.initialize(mContext);
        }
    }

    public void initUdid(){
        // Code 101 is also checked by getUdid, so a blacklisted udid is neither generated nor
        // returned.
        if(AttriBlackHelper.isAttriInBlack(101))return;
        Udids.initialize(mContext);

    }

    /**
     * Replaces the key that getDeviceInfo passes to AESUtils. Reports built after this call use
     * the new key.
     */
    public void setBdInfoKey(String bdInfoKey) {
        this.bdInfoKey = bdInfoKey;
    }

    /**
     * 获取oaid等
     */
    public void getOaid(final OAidCallBack callBack) {
        // The SDK path needs all four conditions: code 107 not blacklisted, a context, OAID
        // enabled at init, and both SDK classes present on the classpath. Otherwise the callback
        // gets an empty id with time 0.
        if (!AttriBlackHelper.isAttriInBlack(107) && mContext != null && initOaid && isOaidAarExists()) {
            long startTime = 0;
            try {
                startTime = System.nanoTime();
                IdsManager.getInstance(mContext).init();
                // startTime is taken again after init. A throw inside getIds therefore reports
                // only that call's duration, while a throw inside init reports the time since the
                // first assignment.
                startTime = System.nanoTime();
                IdsManager.getInstance(mContext).getIds(mContext, new OaidCallback() {
                    @Override
                    public void onResult(int i, String s, String oaid, long time) {
                        if (!TextUtils.isEmpty(oaid)) {
                            // Only a non-empty id replaces the field and the encrypted preference
                            // copy, so an empty result leaves earlier values in place.
                            DeviceUtil.this.oaid = oaid;
                            // The stored copy is AES-encrypted with SECRET_KEY, and getOaid()
                            // decrypts it again when the field is empty.
                            String en = AESUtils.getInstance(SECRET_KEY).encrypt(oaid);
                            if (!TextUtils.isEmpty(en)) {
                                saveValue("oaid", en);
                            }
                            //补充在udid2为空时计算
                            String udid2 = mSp.getString("udid2", null);
                            if (TextUtils.isEmpty(udid2)) {
                                Udid2.calculateAtLocal();
                            }
                        }
                        if (callBack != null) {
                            // A null id reaches the callback as an empty string. The time passes
                            // through unchanged from the SDK.
                            callBack.onResult(oaid == null ? "" : oaid, time);
                        }
                    }
                });
            } catch (Throwable e) {
                // Any Throwable from init or getIds lands here, including linkage errors when the
                // SDK is only partly present. The callback still runs so that callers are not left
                // waiting.
                if (callBack != null) {
                    callBack.onResult("", System.nanoTime() - startTime);
                }
            }
            return;
        }
        if (callBack != null) {
            callBack.onResult("", 0);
        }
    }

    /**
     * Looks up both classes by name so that a missing SDK shows up as false instead of a crash.
     * Catching Throwable also covers NoClassDefFoundError and ExceptionInInitializerError.
     */
    private boolean isOaidAarExists() {
        boolean exists = false;
        try {
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class.forName("com.base.oaid.IdsManager");
            exists = true;
        } catch (Throwable e) {
        }
        return exists;
    }

    /**
     * Takes the in-memory id first, and otherwise decrypts the preference copy written by the
     * callback path. The result is written back to the field, so later calls skip the decryption,
     * and an empty result keeps the fallback live.
     */
    public String getOaid() {
        if (AttriBlackHelper.isAttriInBlack(107)) {
            return "";
        }
        String oaidInfo = oaid;
        if (TextUtils.isEmpty(oaid)) {
            oaidInfo = mSp.getString("oaid", "");
            if (!TextUtils.isEmpty(oaidInfo)) {
                oaidInfo = AESUtils.getInstance(SECRET_KEY).decrypt(oaidInfo);
            }
        }
        oaid = oaidInfo;
        return oaid;
    }

    /**
     * CACHE takes the first non-zero reading and then returns it unchanged, which gives a frozen
     * uptime. Any other type reads fresh and refreshes the field when the reading is positive.
     * Nothing here is persisted, so the value restarts with each process.
     */
    public long getBoot(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(135)) {
            return 0L;
        }
        if (type == null) {
            return 0L;
        }
        if (ValueType.CACHE.equals(type)) {
            if (boot == 0) {
                boot = getBoot();
            }
            return boot;
        }
        long bootInfo = getBoot();
        if (bootInfo > 0 && bootInfo != boot) {
            boot = bootInfo;
        }
        return bootInfo;
    }

    /**
     * Converts the nanosecond clock since boot, deep sleep included, to milliseconds. For example,
     * 5,000,000,000 ns becomes 5000.
     */
    private long getBoot() {
        return SystemClock.elapsedRealtimeNanos() / 1000000L;
    }

    /**
     * CACHE reads once and keeps the value, but 0 counts as not loaded, so a brightness of 0 is
     * queried again. Other types return the live setting. Nothing is written to preferences.
     */
    public int getBrightness(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(144)) {
            return 0;
        }
        if (type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) {
            if (0 == brightness) {
                brightness = getBrightness();
            }
            return brightness;
        }
        int brightnessInfo = getBrightness();
        if (brightnessInfo > 0 && brightnessInfo != brightness) {
            brightness = brightnessInfo;
        }
        return brightnessInfo;
    }

    /**
     * Reads the SCREEN_BRIGHTNESS system setting. A missing setting gives 0 instead of throwing.
     */
    private int getBrightness() {
        int value = 0;
        try {
            value = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
        }
        return value;
    }

    public long getSysTime() {
        return System.currentTimeMillis();
    }

    /**
     * Double-checked locking. The volatile INSTANCE lets the unsynchronised first check see a
     * fully built object.
     */
    public static DeviceUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (DeviceUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceUtil();
                }
            }
        }
        return INSTANCE;
    }

    public static volatile DeviceUtil INSTANCE;

    /**
     * Returns "unknown" only when TelephonyManager is missing or the call throws. An empty name
     * from the platform passes through as it is.
     */
    private String getSimOperatorName() {
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                @SuppressLint("MissingPermission") String iccid = tm.getSimOperatorName();
                return iccid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Returns false before init. The airplane flag is read from Global settings with 0 as the
     * default.
     */
    private boolean isAirplaneModeOn() {
        if (mContext == null) return false;
        return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * "N/A" is never written to preferences, so a new process asks again. On the CACHE path,
     * though, "N/A" stays in the field and is returned by later CACHE calls in the same process.
     */
    public String getNetworkState(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(139)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(networkState)) {
                networkState = mSp.getString("networkState", null);
                if (TextUtils.isEmpty(networkState)) {
                    networkState = getNetworkState();
                    if (!"N/A".equals(networkState)) {
                        saveValue("networkState", networkState);
                    }
                }
            }
            return networkState;
        }
        String networkStateInfo = getNetworkState();
        // The real-time path keeps the old cached value when the new reading is "N/A", but it
        // still returns the "N/A" reading to the caller.
        if (!"N/A".equals(networkStateInfo) && !networkStateInfo.equals(networkState)) {
            networkState = networkStateInfo;
            saveValue("networkState", networkStateInfo);
        }
        return networkStateInfo;
    }

    @SuppressLint("MissingPermission")
    private String getNetworkState() {
        String status = "N/A";
        try {
            if (!DeviceHelper.checkHasPermission(mContext, "android.permission.ACCESS_NETWORK_STATE")) {
                return "N/A";
            }
            // Airplane mode is checked before connectivity, so a Wi-Fi link turned on in airplane
            // mode still reports OFFLINE.
            if (isAirplaneModeOn()) {
                status = "OFFLINE";
                return status;
            }
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "N/A";
            }
            // Before Q the code uses the deprecated NetworkInfo API. On Q and later it never
            // reaches the telephony switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            status = "WIFI";
                            return status;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            status = "CELLULAR";
                            return status;
                        }
                    }
                }
                return "N/A";
            }
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo == null || !activeInfo.isAvailable()) {
                return "N/A";
            }
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null) {
                NetworkInfo.State state = wifiNetInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    status = "WIFI";
                    return status;
                }
            }
            TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager == null) {
                return "N/A";
            }
            switch (telManager.getNetworkType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                    status = "OTHERNET";
                    break;
                case 13:
                case 15:
                    status = "CELLULAR";
                    break;
                default:
                    status = "N/A";
                    break;
            }
        } catch (Throwable throwable) {
        }
        return status;
    }

    /**
     * Memoised for 60 seconds. An empty or "N/A" value is re-read on every call. Otherwise, with
     * the last refresh at 1,000,000 ms, a call at 1,050,000 reuses the value and a call at
     * 1,060,001 reads again. The timestamp is reset even when the new reading is "N/A".
     */
    public String getNetworkCapability() {
        if (TextUtils.isEmpty(networkCapability) || "N/A".equals(networkCapability)) {
            networkCapability = getNetworkCapabilities();
            lastTimeStamp = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastTimeStamp > 60000) {
                networkCapability = getNetworkCapabilities();
                lastTimeStamp = System.currentTimeMillis();
            }
        }
        return networkCapability;
    }

    @SuppressLint("MissingPermission")
    private String getNetworkCapabilities() {
        String status = "N/A";
        try {
            if (AttriBlackHelper.isAttriInBlack(111)) {
                return "N/A";
            }
            if (!DeviceHelper.checkHasPermission(mContext, "android.permission.ACCESS_NETWORK_STATE")) {
                return "N/A";
            }
            if (isAirplaneModeOn()) {
                status = "0";
                return status;
            }
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "N/A";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            status = "1";
                            return status;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            status = "2";
                            return status;
                        }
                    }
                }
                return "N/A";
            }
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo == null || !activeInfo.isAvailable()) {
                return "N/A";
            }
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null) {
                NetworkInfo.State state = wifiNetInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    status = "1";
                    return status;
                }
            }
            if (!DeviceHelper.checkHasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                return "N/A";
            }
            TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager == null) {
                return "N/A";
            }
            if (telManager.getNetworkType() > 0) {
                status = "2";
            }
        } catch (Throwable throwable) {
        }
        return status;
    }

    @SuppressLint("MissingPermission")
    private String getNetworkOperator() {
        if (AttriBlackHelper.isAttriInBlack(112)) {
            return "";
        }
        String simOperator = "unknown";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                @SuppressLint("MissingPermission") String iccid = tm.getNetworkOperatorName();
                return iccid;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return simOperator;
    }

    /**
     * CACHE reads once and keeps the value in the field and in preferences. Other types re-read
     * and persist only a non-empty value that differs.
     */
    public String getSdMemory(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(210)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(sdMemory)) {
                sdMemory = mSp.getString("sdMemory", null);
                if (TextUtils.isEmpty(sdMemory)) {
                    sdMemory = getSdMemory();
                    if (!TextUtils.isEmpty(sdMemory)) {
                        saveValue("sdMemory", sdMemory);
                    }
                }
            }
            return sdMemory;
        }
        String sdMemoryInfo = getSdMemory();
        if (!TextUtils.isEmpty(sdMemoryInfo) && !sdMemoryInfo.equals(sdMemory)) {
            sdMemory = sdMemoryInfo;
            saveValue("sdMemory", sdMemoryInfo);
        }
        return sdMemoryInfo;
    }

    /**
     * Total external storage in bytes, as block count times block size followed by "B". For
     * example, 1,000,000 blocks of 4096 bytes give "4096000000B". Unlike most probes, this one has
     * no try block, so a StatFs failure reaches the caller.
     */
    private String getSdMemory() {
        File root = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(root.getPath());
        long totalBlocks = statFs.getBlockCount();
        long blockSize = statFs.getBlockSize();
        long totalSize = blockSize * totalBlocks;
        return totalSize + "B";
    }

    /**
     * Reads Build.FINGERPRINT, which does not change while the process runs. CACHE and the other
     * types therefore give the same value, and neither is written to preferences.
     */
    public String getFingerprint(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(183)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(fingerprint)) {
                fingerprint = Build.FINGERPRINT;
            }
            return fingerprint;
        }
        fingerprint = Build.FINGERPRINT;
        return fingerprint;
    }

    /**
     * CACHE computes the emulator flags once per process. Other types recompute them. Neither mode
     * writes to preferences.
     */
    public String getEmu(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(136)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(emu)) {
                emu = getEmu();
            }
            return emu;
        }
        emu = getEmu();
        return emu;
    }

    /**
     * Absolute path of the app's private files directory. It is persisted under "fileDir". Before
     * init, the CACHE path can still return a previously stored path, while the other types return
     * an empty string.
     */
    public String getFile(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(159)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(fileDir)) {
                fileDir = mSp.getString("fileDir", "");
                if (TextUtils.isEmpty(fileDir)) {
                    if (mContext != null) {
                        fileDir = mContext.getFilesDir().getAbsolutePath();
                        saveValue("fileDir", fileDir);
                    }
                }
            }
            return fileDir;
        }
        if (mContext == null) {
            return "";
        }
        String fileDirInfo = mContext.getFilesDir().getAbsolutePath();
        if (fileDirInfo != null && !fileDirInfo.equals(fileDir)) {
            fileDir = fileDirInfo;
            saveValue("fileDir", fileDirInfo);
        }
        return fileDirInfo;
    }

    /**
     * Caches "1" or "0" for the camera-flash system feature. Both values are non-empty, so once
     * stored they are not looked up again in CACHE mode.
     */
    public String hasFlashlight(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(169)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(flashlight)) {
                flashlight = mSp.getString("flashlight", "");
                if (TextUtils.isEmpty(flashlight)) {
                    flashlight = hasFlashlight();
                    saveValue("flashlight", flashlight);
                }
            }
            return flashlight;
        }
        String flashlightInfo = hasFlashlight();
        if (!flashlightInfo.equals(flashlight)) {
            flashlight = flashlightInfo;
            saveValue("flashlight", flashlightInfo);
        }
        return flashlightInfo;
    }

    /**
     * "unknown" is not persisted in either mode, so a failed measurement is retried later. The
     * CACHE path still returns "unknown" to the caller.
     */
    public String getScreenPhysicSize(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(170)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(screenSize)) {
                screenSize = mSp.getString("screenSize", "");
                if (TextUtils.isEmpty(screenSize)) {
                    screenSize = getScreenPhysicSize();
                    if (!"unknown".equals(screenSize)) {
                        saveValue("screenSize", screenSize);
                    }
                }
            }
            return screenSize;
        }
        String screenSizeInfo = getScreenPhysicSize();
        if (!"unknown".equals(screenSizeInfo)) {
            if (screenSizeInfo.equals(screenSize)) {
                return screenSizeInfo;
            }
            screenSize = screenSizeInfo;
            saveValue("screenSize", screenSizeInfo);
        }
        return screenSizeInfo;
    }

    /**
     * Diagonal in inches from the real pixel size and the physical dpi on each axis. For example,
     * 1080x2340 at 400 dpi gives sqrt(2.7² + 5.85²) = sqrt(41.5125) ≈ 6.443, which formats to
     * "6.44". The "#.00" pattern uses the default locale's decimal separator and drops a leading
     * zero, so 0.5 would become ".50".
     */
    private String getScreenPhysicSize() {
        String screenPhysicSize = "unknown";
        try {
            double x = 0, y = 0, screenInches = 0;
            Point point = new Point();
            WindowManager wm = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
            if (wm != null) {
                wm.getDefaultDisplay().getRealSize(point);
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                x = Math.pow(point.x / dm.xdpi, 2);
                y = Math.pow(point.y / dm.ydpi, 2);
                screenInches = Math.sqrt(x + y);
                DecimalFormat df2 = new DecimalFormat("#.00");
                screenPhysicSize = df2.format(screenInches);
                return screenPhysicSize;
            }
        } catch (Throwable throwable) {
        }
        return screenPhysicSize;
    }

    /**
     * Builds six flag characters. The first is cpuFile: "0" when a thermal zone exists, "1"
     * otherwise. The second is "1" when an emulator marker file exists. The third is "1" when the
     * radio version is empty. The last three are always "0". For example, a phone with thermal
     * zones, no marker files and a radio version gives "000000". A throw part-way returns the
     * characters built so far.
     */
    private String getEmu() {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append(hasCupFile());
            boolean flag = hasEmFile();
            if (flag) {
                sb.append("1");
            } else {
                sb.append("0");
            }
            if (!TextUtils.isEmpty(getBand())) {
                sb.append("0");
            } else {
                sb.append("1");
            }
            sb.append("0");
            sb.append("0");
            sb.append("0");

        } catch (Throwable throwable) {
        }
        return sb.toString();
    }

    /**
     * Radio firmware version. An empty result counts as an emulator hint in getEmu.
     */
    private String getBand() {
        return Build.getRadioVersion();
    }

    /**
     * listFiles is used only for its filter callback. The returned array is ignored, and any
     * matching "thermal_zone<digits>" entry switches cpuFile to "0". A missing directory leaves
     * cpuFile as it was.
     */
    private String hasCupFile() {
        try {
            File thermDir = new File("/sys/class/thermal/");
            thermDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("thermal_zone[0-9]+", pathname.getName())) {
                        cpuFile = "0";
                        return true;
                    }
                    return false;
                }
            });
        } catch (Throwable throwable) {
        }
        return cpuFile;
    }

    /**
     * Returns true at the first listed path that exists. The list mixes /system/bin property files
     * with root-level rc files.
     */
    private boolean hasEmFile() {
        String emFiles[] = {
                "/system/bin/nemuVM-prop", "/system/bin/androVM-prop", "/system/bin/ttVM-prop", "/system/bin/3btrans", "/system/bin/droid4x-prop", "/ueventd.nox.rc", "/init.nox.rc",
        };
        for (String path : emFiles) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the "substrate" entry of Hook's result. A null entry gives "" and is not cached, so it
     * is checked again next time. The CACHE branch calls Hook without checking mContext, which the
     * real-time branch does check.
     */
    public String getMaps(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(158)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(maps)) {
                Object mapsInfo = Hook.getHook(mContext).get("substrate");
                if (mapsInfo == null) return "";
                maps = String.valueOf(mapsInfo);
            }
            return maps;
        }
        if (mContext == null) {
            return "";
        }
        Object mapsInfo = Hook.getHook(mContext).get("substrate");
        if (mapsInfo == null) return "";
        String mapsInfoStr = String.valueOf(mapsInfo);
        if (mapsInfoStr != null && !mapsInfoStr.equals(maps)) {
            maps = mapsInfoStr;
        }
        return mapsInfoStr;
    }

    /**
     * Build host name with the usual two-mode cache. Only non-empty values are persisted under
     * "host".
     */
    public String getHost(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(220)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(host)) {
                host = mSp.getString("host", null);
                if (TextUtils.isEmpty(host)) {
                    host = Build.HOST;
                    if (!TextUtils.isEmpty(host)) {
                        saveValue("host", host);
                    }
                }
            }
            return host;
        }
        String hostInfo = Build.HOST;
        if (!TextUtils.isEmpty(hostInfo) && !hostInfo.equals(host)) {
            host = hostInfo;
            saveValue("host", hostInfo);
        }
        return hostInfo;
    }

    /**
     * Build.MANUFACTURER, persisted under "manu" when non-empty.
     */
    public String getManufacture(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(218)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(manu)) {
                manu = mSp.getString("manu", null);
                if (TextUtils.isEmpty(manu)) {
                    manu = Build.MANUFACTURER;
                    if (!TextUtils.isEmpty(manu)) {
                        saveValue("manu", manu);
                    }
                }
            }
            return manu;
        }
        String manuInfo = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manuInfo) && !manuInfo.equals(manu)) {
            manu = manuInfo;
            saveValue("manu", manuInfo);
        }
        return manuInfo;
    }

    /**
     * The radio version is kept in plain text in memory but stored AES-encrypted under "radioVer".
     * The CACHE path decrypts the stored copy. The real-time path re-encrypts only when the value
     * changed.
     */
    public String getRadioVer(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(185)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(radioVer)) {
                String radioVerInfo = mSp.getString("radioVer", null);
                if (TextUtils.isEmpty(radioVerInfo)) {
                    radioVer = getRadioVer();
                    String radioVerInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(radioVer);
                    if (!TextUtils.isEmpty(radioVerInfoEn)) {
                        saveValue("radioVer", radioVerInfoEn);
                    }
                } else {
                    radioVer = AESUtils.getInstance(SECRET_KEY).decrypt(radioVerInfo);
                }
            }
            return radioVer;
        }
        String radioVerInfo = getRadioVer();
        if (!TextUtils.isEmpty(radioVerInfo) && !radioVerInfo.equals(radioVer)) {
            radioVer = radioVerInfo;
            String radioVerInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(radioVer);
            if (!TextUtils.isEmpty(radioVerInfoEn)) {
                saveValue("radioVer", radioVerInfoEn);
            }
        }
        return radioVerInfo;
    }

    /**
     * Wraps Build.getRadioVersion. A throw gives "", and the platform's own null result passes
     * through.
     */
    private String getRadioVer() {
        try {
            return Build.getRadioVersion();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The type is ignored. The id is made once and kept under "local_bd_id" until app data is
     * cleared. Two random UUIDs joined by "-" make 36 + 1 + 36 = 73 characters, which are cut to
     * the first 64 and lower-cased.
     */
    public String getBdid(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(238)) {
            return "";
        }
        String id = mSp.getString("local_bd_id", "");
        if (TextUtils.isEmpty(id)) {
            StringBuilder sb = new StringBuilder(UUID.randomUUID().toString());
            sb.append("-");
            sb.append(UUID.randomUUID().toString());
            String sbStr = "";
            if (sb.length() > 64) {
                sbStr = sb.substring(0, 64);
                sbStr = sbStr.toLowerCase();
            } else {
                sbStr = sb.toString();
                sbStr = sbStr.toLowerCase();
            }
            id = sbStr;
            saveValue("local_bd_id", sbStr);
        }
        return id;
    }

    /**
     * Shorthand used by getValueByCode for code 238.
     */
    public String getBdid() {
        return getBdid(ValueType.CACHE);
    }

    /**
     * Reads "fts" through SPUtils, which keeps its own store separate from mSp. The value is
     * returned as a long, and 0 means none.
     */
    public long getFts() {
        if (mContext == null) {
            return 0L;
        }
        long fts = (long) SPUtils.get(mContext, "fts", 0L);
        return fts;
    }

    /**
     * The first call in an install reads 1 from "frist", stores 0 and returns 0. Every later call
     * reads 0 and returns 1. Before init it returns 1 without touching storage.
     */
    public int isFirst() {
        if (mContext == null) {
            return 1;
        }
        int sp = (int) SPUtils.get(mContext, "frist", 1);
        if (sp == 1) {
            SPUtils.put(mContext, "frist", 0);
        }
        return sp == 0 ? 1 : 0;
    }

    /**
     * Returns a map of nine build fields. CACHE fills the map once per instance, preferring
     * preference keys such as "build_serial". Other types rebuild the map from the system and
     * persist non-empty values. The result is null when code 146 is blacklisted or the type is
     * null.
     */
    public Map<String, String> getBuild(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(146)) {
            return null;
        }
        if (type == null) {
            return null;
        }
        if (ValueType.CACHE.equals(type)) {
            if (buildInfo == null) {
                buildInfo = new HashMap<String, String>();
                getCacheBuildInfo(buildInfo, "serial");
                getCacheBuildInfo(buildInfo, "device");
                getCacheBuildInfo(buildInfo, "display");
                getCacheBuildInfo(buildInfo, "cpu_abi");
                getCacheBuildInfo(buildInfo, "cpu_abi2");
                getCacheBuildInfo(buildInfo, "manufacturer");
                getCacheBuildInfo(buildInfo, "hardware");
                getCacheBuildInfo(buildInfo, "product");
                getCacheBuildInfo(buildInfo, "fingerprint");
            }
            return buildInfo;
        }
        buildInfo = new HashMap<String, String>();
        getRTBuildInfo(buildInfo, "serial");
        getRTBuildInfo(buildInfo, "device");
        getRTBuildInfo(buildInfo, "display");
        getRTBuildInfo(buildInfo, "cpu_abi");
        getRTBuildInfo(buildInfo, "cpu_abi2");
        getRTBuildInfo(buildInfo, "manufacturer");
        getRTBuildInfo(buildInfo, "hardware");
        getRTBuildInfo(buildInfo, "product");
        getRTBuildInfo(buildInfo, "fingerprint");
        return buildInfo;
    }

    /**
     * Reads "build_<key>", for example "build_device". When that entry is empty, it looks up the
     * live value and saves it. An empty live value is put into the map but not saved.
     */
    private void getCacheBuildInfo(Map<String, String> map, String key) {
        String keyInSp = String.format("build_%s", key);
        String vaule = mSp.getString(keyInSp, null);
        if (TextUtils.isEmpty(vaule)) {
            vaule = getBuildInfo(key);
            saveBuildInfo(key, vaule);
        }
        map.put(key, vaule);
    }

    /**
     * Live lookup for one key. It updates the map and, through saveBuildInfo, the stored copy.
     */
    private void getRTBuildInfo(Map<String, String> map, String key) {
        String value = getBuildInfo(key);
        map.put(key, value);
        saveBuildInfo(key, value);
    }

    /**
     * Empty values are not saved, so the CACHE path asks the system again for that key next time.
     */
    private void saveBuildInfo(String key, String value) {
        String keyInSp = String.format("build_%s", key);
        if (!TextUtils.isEmpty(value)) {
            saveValue(keyInSp, value);
        }
    }

    /**
     * Maps a key to the Build constant with the same meaning. "serial" goes through getSerial,
     * which checks READ_PHONE_STATE. An unknown key gives "".
     */
    private String getBuildInfo(String key) {
        String value = "";
        switch (key) {
            case "serial":
                value = getSerial();
                break;
            case "device":
                value = Build.DEVICE;
                break;
            case "display":
                value = Build.DISPLAY;
                break;
            case "cpu_abi":
                value = Build.CPU_ABI;
                break;
            case "cpu_abi2":
                value = Build.CPU_ABI2;
                break;
            case "manufacturer":
                value = Build.MANUFACTURER;
                break;
            case "hardware":
                value = Build.HARDWARE;
                break;
            case "product":
                value = Build.PRODUCT;
                break;
            case "fingerprint":
                value = Build.FINGERPRINT;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Reads the "xposed" entry of Hook's result. A null entry gives "" and is not cached. Neither
     * mode writes to preferences.
     */
    public String getXpose(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(157)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(xposed)) {
                if (mContext != null) {
                    Object xposedInfo = Hook.getHook(mContext).get("xposed");
                    if (xposedInfo == null)
                        return "";
                    xposed = String.valueOf(xposedInfo);
                }
            }
            return xposed;
        }
        if (mContext == null) {
            return "";
        }
        Object xposedInfo = Hook.getHook(mContext).get("xposed");
        if (xposedInfo == null) return "";
        String xposedInfoStr = String.valueOf(xposedInfo);
        if (xposedInfoStr != null && !xposedInfoStr.equals(xposed)) {
            xposed = xposedInfoStr;
        }
        return xposedInfoStr;
    }

    /**
     * Takes the "virtual" entry from Va's map and casts it to String. Only a non-null real-time
     * value replaces the field. On the CACHE path, a null result leaves the field null, and null
     * is returned.
     */
    public String getVirtual(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(160)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(isVirtual)) {
                if (mContext != null) {
                    Map virtualMap = Va.checkVirtual(mContext);
                    isVirtual = (String) virtualMap.get("virtual");
                }
            }
            return isVirtual;
        }
        if (mContext == null) {
            return "";
        }
        Map virtualMap = Va.checkVirtual(mContext);
        String virtualInfoStr = (String) virtualMap.get("virtual");
        if (virtualInfoStr != null && !virtualInfoStr.equals(isVirtual)) {
            isVirtual = virtualInfoStr;
        }
        return virtualInfoStr;
    }

    /**
     * Builds a prefixed MD5 id once and keeps it in memory and under "hwId". An emulator gives
     * "EA" plus md5(mac). Other devices get "R" plus a letter and md5 of the first usable source:
     * A for OAID, B for a valid MAC, C for the MediaDrm id, D for the Android ID. For example, a
     * device with no OAID but a real MAC gives "RB" followed by 32 hex digits. When no source
     * yields a value, "" is returned and nothing is stored.
     */
    public String getHardwareId() {
        if (AttriBlackHelper.isAttriInBlack(239)) {
            return "";
        }
        if (!TextUtils.isEmpty(hwId)) {
            return hwId;
        }
        String cacheHwId = mSp.getString(KEY_HARDWARE_ID, "");
        if (!TextUtils.isEmpty(cacheHwId)) {
            hwId = cacheHwId;
            return hwId;
        }
        StringBuffer hwIdBuilder = new StringBuffer();
        try {
            // isEmu and getWifiMac run in CACHE mode. getWifiMac and getAndroId return "" until
            // the privacy gate opens, so before that only OAID or MediaDrm can produce an id on a
            // real device.
            if (isEmu()) {
                hwIdBuilder.append("EA");
                String mac = getWifiMac(ValueType.CACHE);
                // Rejects the placeholder MACs in INVALID_MAC, including "02:00:00:00:00:00",
                // which getWifiMac returns when wlan0 is missing or has no hardware address.
                if (isValidMac(mac)) {
                    String md5Str = DigestUtils.md5(mac);
                    hwIdBuilder.append(md5Str);
                    saveValue(KEY_HARDWARE_ID, hwIdBuilder.toString());
                    return hwId = hwIdBuilder.toString();
                }
            } else {
                hwIdBuilder.append("R");
                String oaidInfo = getOaid();
                if (!TextUtils.isEmpty(oaidInfo)) {
                    String md5Str = DigestUtils.md5(oaidInfo);
                    hwIdBuilder.append("A").append(md5Str);
                    saveValue(KEY_HARDWARE_ID, hwIdBuilder.toString());
                    return hwId = hwIdBuilder.toString();
                }
                String mac = getWifiMac(ValueType.CACHE);
                if (isValidMac(mac)) {
                    String md5Str = DigestUtils.md5(mac);
                    hwIdBuilder.append("B").append(md5Str);
                    saveValue(KEY_HARDWARE_ID, hwIdBuilder.toString());
                    return hwId = hwIdBuilder.toString();
                }
                String mediaDrmId = getMediaDrm();
                if (!TextUtils.isEmpty(mediaDrmId)) {
                    String md5Str = DigestUtils.md5(mediaDrmId);
                    hwIdBuilder.append("C").append(md5Str);
                    saveValue(KEY_HARDWARE_ID, hwIdBuilder.toString());
                    return hwId = hwIdBuilder.toString();
                }
                String androidIdValue = getAndroId(ValueType.CACHE);
                if (!TextUtils.isEmpty(androidIdValue)) {
                    String md5Str = DigestUtils.md5(androidIdValue);
                    hwIdBuilder.append("D").append(md5Str);
                    saveValue(KEY_HARDWARE_ID, hwIdBuilder.toString());
                    return hwId = hwIdBuilder.toString();
                }
            }
        } catch (Throwable throwable) {
        }
        return "";
    }

    /**
     * Asks MediaDrm for its "deviceUniqueId" bytes and formats them with Arrays.toString, for
     * example "[12, -3, 40]". An empty array, a throw, or blacklisted code 240 gives "". The
     * session is released in finally, whichever path returns.
     */
    public String getMediaDrm() {
        if (AttriBlackHelper.isAttriInBlack(240)) {
            return "";
        }
        // Widevine DRM scheme UUID
        UUID drmUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(drmUuid);
            byte[] deviceUniqueId = mediaDrm.getPropertyByteArray("deviceUniqueId");
            if (deviceUniqueId.length > 0) {
                return Arrays.toString(deviceUniqueId);
            }
        } catch (Throwable e) {
        } finally {
            if (mediaDrm != null) {
                mediaDrm.release();
            }
        }
        return "";
    }

    /**
     * Joins all lines of the file with "\n" and trims the result. Any error, including a missing
     * file, gives "".
     */
    private String read(String path) {
        try {
            StringBuilder buf = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(path));
            buf.append(br.readLine());
            String line;
            while ((line = br.readLine()) != null) {
                buf.append('\n').append(line);
            }
            br.close();
            return buf.toString().trim();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * CACHE keeps the first language read for the life of the process. The real-time path
     * refreshes the field only with a non-empty value. Nothing is persisted.
     */
    public String getLang(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(172)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(lang)) {
                lang = getLang();
            }
            return lang;
        }
        String langInfo = getLang();
        if (!TextUtils.isEmpty(langInfo) && !langInfo.equals(lang)) {
            lang = langInfo;
        }
        return langInfo;
    }

    /**
     * Upper-cased language code of the current configuration's locale, for example "EN". A throw,
     * such as one from a null context, gives "".
     */
    private String getLang() {
        try {
            return mContext.getResources().getConfiguration().locale.getLanguage().toUpperCase();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Linux uid of this process as text. It is fixed for the process, so the two modes differ only
     * in whether the field is reassigned.
     */
    public String getUid(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(166)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(uid)) {
                uid = String.valueOf(android.os.Process.myUid());
            }
            return uid;
        }
        uid = String.valueOf(android.os.Process.myUid());
        return uid;
    }

    /**
     * Gated on the privacy flag as well as code 225. The value is held in the simOperator field
     * and is not written to preferences.
     */
    public String getSimOperatorName(ValueType type) {
        if (isAfterPrivacyPolicy) {
            if (AttriBlackHelper.isAttriInBlack(225)) {
                return "";
            }
            if (type == null) {
                return "";
            }
            if (ValueType.CACHE.equals(type)) {
                if (TextUtils.isEmpty(simOperator)) {
                    simOperator = getSimOperatorName();
                }
                return simOperator;
            }
            String simOperatorInfo = getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorInfo) && !simOperatorInfo.equals(simOperator)) {
                simOperator = simOperatorInfo;
            }
            return simOperatorInfo;
        }
        return "";
    }

    /**
     * Returns the carrier name from getNetworkOperator(), cached in memory as operator. An empty
     * real-time value does not replace the cached one.
     */
    public String getNetworkOperator(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(112)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(operator)) {
                operator = getNetworkOperator();
            }
            return operator;
        }
        String operatorInfo = getNetworkOperator();
        if (!TextUtils.isEmpty(operatorInfo) && !operatorInfo.equals(operator)) {
            operator = operatorInfo;
        }
        return operatorInfo;
    }

    /**
     * The legacy Camera API count is persisted under "cameraNum". In CACHE mode, a stored or live
     * 0 counts as missing, so a device without cameras queries and saves 0 again on each call.
     */
    public int getCameraNum(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(154)) {
            return 0;
        }
        if (type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) {
            if (0 == cameraNum) {
                cameraNum = mSp.getInt("cameraNum", 0);
                if (0 == cameraNum) {
                    cameraNum = Camera.getNumberOfCameras();
                    saveValue("cameraNum", cameraNum);
                }
            }
        } else {
            cameraNum = Camera.getNumberOfCameras();
            saveValue("cameraNum", cameraNum);
        }
        return cameraNum;
    }

    /**
     * CACHE persists only a non-empty size string. The real-time path returns early when the value
     * has not changed, which avoids an extra write.
     */
    public String getCameraPixel(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(155)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(cameraPixel)) {
                cameraPixel = mSp.getString("cameraPixel", null);
                if (TextUtils.isEmpty(cameraPixel)) {
                    cameraPixel = getCameraPixel();
                    if (!TextUtils.isEmpty(cameraPixel)) {
                        saveValue("cameraPixel", cameraPixel);
                    }
                }
            }
            return cameraPixel;
        }
        String cameraPixelInfo = getCameraPixel();
        if (!TextUtils.isEmpty(cameraPixelInfo)) {
            if (cameraPixelInfo.equals(cameraPixel)) {
                return cameraPixelInfo;
            }
            cameraPixel = cameraPixelInfo;
            saveValue("cameraPixel", cameraPixelInfo);
        }
        return cameraPixelInfo;
    }

    /**
     * Size of camera "0" as "WxH". It prefers the first JPEG output size from camera2. When there
     * is no stream map, it opens the legacy camera, reads its parameters, releases it in finally,
     * and lets DeviceHelper.restSize act on the picture-size list before reading the first entry.
     * Any throw, including a missing manager or a busy camera, gives "".
     */
    private String getCameraPixel() {
        String cameraPixel = "";
        if (manager == null) {
            if (mContext != null) {
                manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            }
        }
        try {
            CameraCharacteristics cc = manager.getCameraCharacteristics("0");
            StreamConfigurationMap cfs = cc.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (cfs != null) {
                Size[] size = cfs.getOutputSizes(ImageFormat.JPEG);
                cameraPixel = "" + size[0].getWidth() + "x" + size[0].getHeight();
                return cameraPixel;
            }
            Camera camera = Camera.open();
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } finally {
                camera.release();
            }
            List cpl = parameters.getSupportedPictureSizes();
            if (cpl != null && cpl.size() > 0) {
                Camera.Size size = (Camera.Size) cpl.get(0);
                int max = size.width;
                DeviceHelper.restSize(cpl, max);
                cameraPixel = "" + ((Camera.Size) cpl.get(0)).width + "x" + ((Camera.Size) cpl.get(0)).height;
            }
        } catch (Throwable t) {
        }
        return cameraPixel;
    }

    /**
     * The usual two-mode cache under "cameraZoom". Empty values are not persisted, so a failed
     * read is tried again.
     */
    public String getCameraZoom(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(168)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(cameraZoom)) {
                cameraZoom = mSp.getString("cameraZoom", "");
                if (TextUtils.isEmpty(cameraZoom)) {
                    cameraZoom = getCameraZoom();
                    if (!TextUtils.isEmpty(cameraZoom)) {
                        saveValue("cameraZoom", cameraZoom);
                    }
                }
            }
            return cameraZoom;
        }
        String cameraZoomInfo = getCameraZoom();
        if (!TextUtils.isEmpty(cameraZoomInfo)) {
            if (cameraZoomInfo.equals(cameraZoom)) {
                return cameraZoomInfo;
            }
            cameraZoom = cameraZoomInfo;
            saveValue("cameraZoom", cameraZoomInfo);
        }
        return cameraZoomInfo;
    }

    /**
     * First available focal length of camera "0" from camera2, as a float string such as "4.38". A
     * missing key, an empty array or a missing manager throws and gives "".
     */
    private String getCameraZoom() {
        String cameraZoom = "";
        if (manager == null) {
            if (mContext != null) {
                manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            }
        }
        try {
            CameraCharacteristics cc = manager.getCameraCharacteristics("0");
            float[] cfs = cc.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            cameraZoom = "" + cfs[0];
        } catch (Throwable t) {
        }
        return cameraZoom;
    }

    private List<Integer> getAllZoomRatio() {
        List<Integer> zoomRatios = null;
        try {
            Camera camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                zoomRatios = parameters.getZoomRatios();
            }
        } catch (Throwable t) {
        }
        return zoomRatios;
    }

    /**
     * Persisted under "densityInfo" even when empty in CACHE mode. The real-time path writes
     * whenever the string differs, for example after a rotation swaps width and height.
     */
    public String getDensityInfo(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(110)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(densityInfo)) {
                densityInfo = mSp.getString("densityInfo", null);
                if (TextUtils.isEmpty(densityInfo)) {
                    densityInfo = getDensityInfo();
                    saveValue("densityInfo", densityInfo);
                }
            }
            return densityInfo;
        }
        String densityTemp = getDensityInfo();
        if (!densityTemp.equals(densityInfo)) {
            densityInfo = densityTemp;
            saveValue("densityInfo", densityTemp);
        }
        return densityTemp;
    }

    /**
     * Formats the current metrics as "width,height,dpi", for example "1080,2340,440". The width
     * and height follow the current orientation.
     */
    private String getDensityInfo() {
        if (mContext == null) {
            return "";
        }
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        String density = dm.widthPixels + "," + dm.heightPixels + "," + dm.densityDpi;
        return density;
    }

    /**
     * CACHE keeps the first address found for the life of the process. Other types overwrite the
     * field on every call. Nothing is persisted.
     */
    public String getLocalIpAddress(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(191)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(localIp)) {
                localIp = getLocalIpAddress();
            }
            return localIp;
        }
        localIp = getLocalIpAddress();
        return localIp;
    }

    /**
     * Walks the interfaces in enumeration order and returns the first IPv4 address that is not
     * loopback. "0" means none was found or the enumeration threw. IPv6 addresses are skipped.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Throwable t) {
        }
        return "0";
    }

    /**
     * Build.BOARD, persisted under "board" when non-empty.
     */
    public String getBoard(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(221)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(board)) {
                board = mSp.getString("board", null);
                if (TextUtils.isEmpty(board)) {
                    board = Build.BOARD;
                    if (!TextUtils.isEmpty(board)) {
                        saveValue("board", board);
                    }
                }
            }
            return board;
        }
        String boardInfo = Build.BOARD;
        if (!TextUtils.isEmpty(boardInfo) && !boardInfo.equals(board)) {
            board = boardInfo;
            saveValue("board", boardInfo);
        }
        return boardInfo;
    }

    /**
     * Lists the interfaces that are up, each with its hardware address. The list is stored
     * AES-encrypted under "netForRisk" and decrypted on CACHE reads. An empty live result is not
     * stored in real-time mode.
     */
    public String getNetForRisk(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(125)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(netForRisk)) {
                String netForRiskInfo = mSp.getString("netForRisk", null);
                if (TextUtils.isEmpty(netForRiskInfo)) {
                    netForRisk = getNetForRisk();
                    if (!TextUtils.isEmpty(netForRisk)) {
                        netForRiskInfo = AESUtils.getInstance(SECRET_KEY).encrypt(netForRisk);
                        if (!TextUtils.isEmpty(netForRiskInfo)) {
                            saveValue("netForRisk", netForRiskInfo);
                        }
                    }
                } else {
                    netForRisk = AESUtils.getInstance(SECRET_KEY).decrypt(netForRiskInfo);
                }
            }
            return netForRisk;
        }
        String netForRiskTemp = getNetForRisk();
        if (!TextUtils.isEmpty(netForRiskTemp) && !netForRiskTemp.equals(netForRisk)) {
            netForRisk = netForRiskTemp;
            String netForRiskInfo = AESUtils.getInstance(SECRET_KEY).encrypt(netForRisk);
            if (!TextUtils.isEmpty(netForRiskInfo)) {
                saveValue("netForRisk", netForRiskInfo);
            }
        }
        return netForRiskTemp;
    }

    /**
     * Each interface that is up becomes a quoted "name,mac" entry, and the list is printed with
     * Arrays.deepToString. For example: ["wlan0,aa:bb:cc:dd:ee:ff"], where the quotes are part of
     * each entry. A throw stops the walk, and the entries already added are kept.
     */
    private String getNetForRisk() {
        List<String> stringList = new ArrayList<>();
        try {
            for (Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces(); interfaceEnumeration.hasMoreElements(); ) {
                NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                if (networkInterface.isUp()) {
                    String mac = byte2hex(networkInterface.getHardwareAddress());
                    StringBuffer displayBuffer = new StringBuffer();
                    displayBuffer.append("\"").append(networkInterface.getDisplayName()).append(",").append(mac).append("\"");
                    stringList.add(displayBuffer.toString());
                }
            }
        } catch (Throwable throwable) {
        }
        return Arrays.deepToString(stringList.toArray());
    }

    /**
     * Lower-case hex pairs joined by colons, with a leading zero for single-digit bytes. For
     * example, {0x0A, (byte) 0xFF} gives "0a:ff". An empty array gives "".
     */
    private String byte2hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (int i = 0; i < bytes.length; i++) {
            // 将每个字节与0xFF进行与运算，然后转化为10进制，然后借助于Integer再转化为16进制
            tmp = Integer.toHexString(0xFF & bytes[i]);
            if (tmp.length() == 1) {
                // 每个字节8为，转为16进制标志，2个16进制位
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
            sb.append(":");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Returns null before init or when no config has been saved.
     */
    public String getConfigInfo() {
        if (mContext != null) {
            SharedPreferences sp = mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_PRIVATE);
            return sp.getString("config", null);
        }
        return null;
    }

    /**
     * Before init the value is silently dropped. The write is asynchronous through apply.
     */
    public void saveConfigInfo(String value) {
        if (mContext != null) {
            SharedPreferences.Editor  editor = mContext.getSharedPreferences(SP_CONFIG_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("config", value);
            editor.apply();
        }
    }

    /**
     * Numeric network code: "0" for airplane mode, "1" for Wi-Fi, "4" for cellular on Android Q
     * and later. Before Q, the telephony codes are grouped: 1, 2, 4, 7 and 11 give "2"; 3, 5, 6,
     * 8, 9, 10, 12, 14 and 15 give "3"; 13 gives "4". Other cases give "N/A". When code 111 is
     * blacklisted it returns "", not "N/A".
     */
    private String getNetworkType() {
        String status = "N/A";
        if (AttriBlackHelper.isAttriInBlack(111)) {
            return "";
        }
        try {
            if (!DeviceHelper.checkHasPermission(mContext, "android.permission.ACCESS_NETWORK_STATE")) {
                return "N/A";
            }
            if (isAirplaneModeOn()) {
                status = "0";
                return status;
            }
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return "N/A";
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            status = "1";
                            return status;
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            status = "4";
                            return status;
                        }
                    }
                }
                return "N/A";
            }
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo == null || !activeInfo.isAvailable()) {
                return "N/A";
            }
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null) {
                NetworkInfo.State state = wifiNetInfo.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    status = "1";
                    return status;
                }
            }
            if (!DeviceHelper.checkHasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                return "N/A";
            }
            TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager == null) {
                return "N/A";
            }
            switch (telManager.getNetworkType()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    status = "2";
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    status = "3";
                    break;
                case 13:
                    status = "4";
                    break;
                default:
                    status = "N/A";
                    break;
            }
        } catch (Throwable throwable) {
        }
        return status;
    }

    /**
     * Total RAM in bytes from ActivityManager.MemoryInfo.totalMem, or 0 before init.
     */
    private long getTotalMemory() {
        if (mContext == null) {
            return 0L;
        }
        long mTotal = 0;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        mTotal = memoryInfo.totalMem;
        return mTotal;
    }

    /**
     * A stored or live 0 counts as missing. The real-time path persists only positive values that
     * changed.
     */
    public long getTotalMemory(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(140)) {
            return 0L;
        }
        if (type == null) {
            return 0L;
        }
        if (ValueType.CACHE.equals(type)) {
            if (0 == totalMemory) {
                totalMemory = mSp.getLong("totalMemory", 0);
                if (0 == totalMemory) {
                    totalMemory = getTotalMemory();
                    saveValue("totalMemory", totalMemory);
                }
            }
            return totalMemory;
        }
        long totalMemoryInfo = getTotalMemory();
        if (totalMemoryInfo > 0 && totalMemoryInfo != totalMemory) {
            totalMemory = totalMemoryInfo;
            saveValue("totalMemory", totalMemoryInfo);
        }
        return totalMemoryInfo;
    }

    /**
     * Total size in bytes of the data partition, computed as block size times block count. For
     * example, 4096 × 30,000,000 gives 122,880,000,000.
     */
    private long getTotalStorageSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();

        long addr = blockSize * blockCount;
        return addr;
    }

    /**
     * The same cache rules as getTotalMemory, applied to the data partition size under
     * "totalStorageSize".
     */
    public long getTotalStorageSize(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(156)) {
            return 0L;
        }
        if (type == null) {
            return 0L;
        }
        if (ValueType.CACHE.equals(type)) {
            if (0 == totalStorageSize) {
                totalStorageSize = mSp.getLong("totalStorageSize", 0);
                if (0 == totalStorageSize) {
                    totalStorageSize = getTotalStorageSize();
                    saveValue("totalStorageSize", totalStorageSize);
                }
            }
            return totalStorageSize;
        }
        long totalStorageSizeInfo = getTotalStorageSize();
        if (totalStorageSizeInfo > 0 && totalStorageSizeInfo != totalStorageSize) {
            totalStorageSize = totalStorageSizeInfo;
            saveValue("totalStorageSize", totalStorageSizeInfo);
        }
        return totalStorageSizeInfo;
    }

    /**
     * Returns "key=value" pairs joined by commas, in HashMap order. CACHE fills the map once per
     * instance and saves only non-empty values; the real-time path saves anything except
     * "unknown". An empty property list would give "". Blacklisting or a null type returns null.
     */
    public String getSysProps(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(145)) {
            return null;
        }
        if (type == null) {
            return null;
        }
        if (ValueType.CACHE.equals(type)) {
            if (props == null) {
                props = new HashMap<String, String>();
                for (String propKey : properties) {
                    String value = mSp.getString(propKey, null);
                    if (TextUtils.isEmpty(value)) {
                        value = getProperty(propKey);
                        props.put(propKey, value);
                        if (!TextUtils.isEmpty(value)) {
                            saveValue(propKey, value);
                        }
                    } else {
                        props.put(propKey, value);
                    }
                }
            }
        } else {
            props = new HashMap<String, String>();
            for (String propKey : properties) {
                String value = getProperty(propKey);
                props.put(propKey, value);
                if (!"unknown".equals(value)) {
                    saveValue(propKey, value);
                }
            }
        }

        StringBuffer sb = new StringBuffer();
        Set<String> keys = props.keySet();
        for (String key : keys) {
            sb.append(key).append("=").append(props.get(key)).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @SuppressLint("PrivateApi")
    private String getProperty(String key) {
        String value = "unknown";
        try {
            if (TextUtils.isEmpty(key)) {
                return value;
            }
            Class clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clazz, key, "");
        } catch (Throwable e) {
            return value;
        }

        try {
            if (TextUtils.isEmpty(value)) {
                value = System.getProperty(key, "unknown");
            }
        } catch (Throwable e) {
        }

        return value;
    }

    /**
     * Build.VERSION.RELEASE, held in memory only.
     */
    public String getOsVer(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(127)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(osVer)) {
                osVer = Build.VERSION.RELEASE;
            }
            return osVer;
        }
        String osVerInfo = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(osVerInfo) && !osVerInfo.equals(osVer)) {
            osVer = osVerInfo;
        }
        return osVerInfo;
    }

    /**
     * Reads the same radio version as getRadioVer, but stores it in plain text under "band" while
     * getRadioVer stores its copy encrypted.
     */
    public String getBand(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(222)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(band)) {
                band = mSp.getString("band", null);
                if (TextUtils.isEmpty(band)) {
                    band = Build.getRadioVersion();
                    if (!TextUtils.isEmpty(band)) {
                        saveValue("band", band);
                    }
                }
            }
            return band;
        }
        String bandInfo = Build.getRadioVersion();
        if (!TextUtils.isEmpty(bandInfo) && !bandInfo.equals(band)) {
            band = bandInfo;
            saveValue("band", bandInfo);
        }
        return bandInfo;
    }

    /**
     * Build.DISPLAY, persisted under "display" when non-empty.
     */
    public String getDisplay(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(223)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(display)) {
                display = mSp.getString("display", null);
                if (TextUtils.isEmpty(display)) {
                    display = Build.DISPLAY;
                    if (!TextUtils.isEmpty(display)) {
                        saveValue("display", display);
                    }
                }
            }
            return display;
        }
        String displayInfo = Build.DISPLAY;
        if (!TextUtils.isEmpty(displayInfo) && !displayInfo.equals(display)) {
            display = displayInfo;
            saveValue("display", displayInfo);
        }
        return displayInfo;
    }

    /**
     * In CACHE mode the value is persisted even when empty. The real-time path requires it to be
     * non-empty.
     */
    public String getProduct(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(186)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(product)) {
                product = mSp.getString("product", null);
                if (TextUtils.isEmpty(product)) {
                    product = Build.PRODUCT;
                    saveValue("product", product);
                }
            }
            return product;
        }
        String productInfo = Build.PRODUCT;
        if (!TextUtils.isEmpty(productInfo) && !productInfo.equals(product)) {
            product = productInfo;
            saveValue("product", productInfo);
        }
        return productInfo;
    }

    /**
     * Build.DEVICE, persisted under "device" when non-empty.
     */
    public String getDevice(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(219)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(device)) {
                device = mSp.getString("device", null);
                if (TextUtils.isEmpty(device)) {
                    device = Build.DEVICE;
                    if (!TextUtils.isEmpty(device)) {
                        saveValue("device", device);
                    }
                }
            }
            return device;
        }
        String deviceInfo = Build.DEVICE;
        if (!TextUtils.isEmpty(deviceInfo) && !deviceInfo.equals(device)) {
            device = deviceInfo;
            saveValue("device", deviceInfo);
        }
        return deviceInfo;
    }

    /**
     * Like getProduct, the CACHE path saves Build.HARDWARE even when empty.
     */
    public String getHardware(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(184)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(hardware)) {
                hardware = mSp.getString("hardware", null);
                if (TextUtils.isEmpty(hardware)) {
                    hardware = Build.HARDWARE;
                    saveValue("hardware", hardware);
                }
            }
            return hardware;
        }
        String hardwareInfo = Build.HARDWARE;
        if (!TextUtils.isEmpty(hardwareInfo) && !hardwareInfo.equals(hardware)) {
            hardware = hardwareInfo;
            saveValue("hardware", hardwareInfo);
        }
        return hardwareInfo;
    }

    /**
     * CACHE and RUN_TIME both return the memoised SDK level and save it once. Only other types
     * compare it with the live value.
     */
    public String getOsApi(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(212)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type) || ValueType.RUN_TIME.equals(type)) {
            if (TextUtils.isEmpty(osApi)) {
                osApi = String.valueOf(Build.VERSION.SDK_INT);
                saveValue("osApi", osApi);
            }
            return osApi;
        }
        String osApiInfo = String.valueOf(Build.VERSION.SDK_INT);
        if (!TextUtils.isEmpty(osApiInfo) && !osApiInfo.equals(osApi)) {
            osApi = osApiInfo;
            saveValue("osApi", osApiInfo);
        }
        return osApiInfo;
    }

    /**
     * Build.TIME as a millisecond epoch string, held in memory only.
     */
    public String getBuildTime(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(211)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(buildTime)) {
                buildTime = String.valueOf(Build.TIME);
            }
            return buildTime;
        }
        String buildTimeInfo = String.valueOf(Build.TIME);
        if (!TextUtils.isEmpty(buildTimeInfo) && !buildTimeInfo.equals(buildTime)) {
            buildTime = buildTimeInfo;
        }
        return buildTimeInfo;
    }

    /**
     * Build.MODEL with the usual two-mode cache. isEmu depends on this value through CACHE.
     */
    public String getModel(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(108)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(model)) {
                model = mSp.getString("model", null);
                if (TextUtils.isEmpty(model)) {
                    model = Build.MODEL;
                    if (!TextUtils.isEmpty(model)) {
                        saveValue("model", model);
                    }
                }
            }
            return model;
        }
        String modelInfo = Build.MODEL;
        if (!TextUtils.isEmpty(modelInfo) && !modelInfo.equals(model)) {
            model = modelInfo;
            saveValue("model", modelInfo);
        }
        return modelInfo;
    }

    /**
     * Build.BRAND. isEmu uses it through CACHE, and isSimulator uses it through REAL_TIME, so a
     * call to isSimulator can rewrite the stored brand.
     */
    public String getBrand(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(109)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(brand)) {
                brand = mSp.getString("brand", null);
                if (TextUtils.isEmpty(brand)) {
                    brand = Build.BRAND;
                    if (!TextUtils.isEmpty(brand)) {
                        saveValue("brand", brand);
                    }
                }
            }
            return brand;
        }
        String brandInfo = Build.BRAND;
        if (!TextUtils.isEmpty(brandInfo) && !brandInfo.equals(brand)) {
            brand = brandInfo;
            saveValue("brand", brandInfo);
        }
        return brandInfo;
    }

    /**
     * Kernel version from the JVM "os.version" property, held in memory only.
     */
    public String getKernelVersion(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(173)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(kernelVer)) {
                kernelVer = getKernelVersion();
            }
            return kernelVer;
        }
        String kernelVerTemp = getKernelVersion();
        if (!TextUtils.isEmpty(kernelVerTemp) && !kernelVerTemp.equals(kernelVer)) {
            kernelVer = kernelVerTemp;
        }
        return kernelVerTemp;
    }

    /**
     * Can return null if the JVM property is unset. A null result is stored in the field on the
     * CACHE path.
     */
    public String getKernelVersion() {
        return System.getProperty("os.version");
    }


    /**
     * A fixed code that does not depend on the device. Only blacklisting or a null type changes
     * the result.
     */
    public String getOs(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(216)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        return "2";
    }

    public String getOsName() {
        if (AttriBlackHelper.isAttriInBlack(149)) {
            return "";
        }
        return "android";
    }

    /**
     * CACHE checks once per process. The real-time path rechecks on every call. Neither mode
     * persists the result.
     */
    public String getIsRoot(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(114)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(isRoot)) {
                isRoot = getIsRoot();
            }
            return isRoot;
        }
        String isRootTemp = getIsRoot();
        if (!isRootTemp.equals(isRoot)) {
            isRoot = isRootTemp;
        }
        return isRootTemp;
    }

    /**
     * "1" when su exists and DeviceHelper reports it executable in /system/bin, or failing that in
     * /system/xbin. "0" otherwise, including when a check throws.
     */
    private String getIsRoot() {
        try {
            File su = new File("/system/bin/su");
            if (su.exists() && DeviceHelper.isExecutable(su.getPath())) {
                return "1";
            } else {
                su = new File("/system/xbin/su");
                if (su.exists() && DeviceHelper.isExecutable(su.getPath())) {
                    return "1";
                }
            }
        } catch (Throwable e) {
        }
        return "0";
    }

    /**
     * CACHE keeps the first agent string found. The real-time path does not let "unknown" replace
     * a cached value.
     */
    public String getUserAgent(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(195)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = getUserAgent();
            }
            return userAgent;
        }
        String useragent = getUserAgent();
        if (!"unknown".equals(useragent) && !useragent.equals(userAgent)) {
            userAgent = useragent;
        }
        return useragent;
    }

    /**
     * Tries WebView's default user agent first and falls back to the "http.agent" property when
     * that is empty. "unknown" remains only when the WebView call throws and the fallback is never
     * reached.
     */
    private String getUserAgent() {
        String ua = "unknown";
        try {
            ua = WebSettings.getDefaultUserAgent(mContext);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (TextUtils.isEmpty(ua)) {
                ua = System.getProperty("http.agent");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ua;
    }

    /**
     * Read from the JVM default zone. CACHE keeps the first reading, and other types update the
     * field when the zone changes.
     */
    public String getTimeZone(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(171)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(timeZone)) {
                timeZone = getTimeZone();
            }
            return timeZone;
        }
        String timeZoneInfo = getTimeZone();
        if (timeZoneInfo != null && !timeZoneInfo.equals(timeZone)) {
            timeZone = timeZoneInfo;
        }
        return timeZoneInfo;
    }

    /**
     * Returns the short standard-time name (daylight flag false, style 0), then the literal "
     * TimeZone id :", then the zone ID. For Europe/Paris the text ends with "TimeZone id
     * :Europe/Paris".
     */
    private String getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        String timeZoneId = timeZone.getID();
        String displayName = timeZone.getDisplayName(false, 0);
        displayName = displayName + " TimeZone id :" + timeZoneId;
        return displayName;
    }

    /**
     * Scans /proc/cpuinfo line by line and splits each line at ":". For "cpuModel" it returns the
     * value of the first key containing "Processor" (case-sensitive). For "cpuVendor" it decodes
     * the first key containing "implementer", so "CPU implementer : 0x41" gives "ARM". Text after
     * a second colon is dropped, and no match or any other type gives "".
     */
    public String getCPUInfo(String type) {
        try {
            String cpuInfo = read("/proc/cpuinfo");
            String[] lines = cpuInfo.split("\n");

            for (int i = 0; i < lines.length; i++) {

                String[] subLines = lines[i].split(":");
                if (subLines.length >= 2) {
                    String key = subLines[0].trim();
                    String value = subLines[1].trim();

                    if (type.equals("cpuModel") && key.contains("Processor")) {
                        return value;
                    }
                    if (type.equals("cpuVendor") && key.contains("implementer")) {
                        return decodeVendor(value);
                    }

                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Maps the implementer code to a vendor label. The comparison is case-insensitive, so "0x4D"
     * matches too, and an unlisted code gives "".
     */
    private String decodeVendor(String value) {
        String vendor = "";
        switch (value.toLowerCase()) {
            case "0x41":
                vendor = "ARM";
                break;
            case "0x44":
                vendor = "DEC";
                break;
            case "0x4d":
                vendor = "Moto";
                break;
            case "0x51":
                vendor = "Qualcomm";
                break;
            case "0x56":
                vendor = "Marvell";
                break;
            case "0x69":
                vendor = "Intel";
                break;
            default:
                break;
        }
        return vendor;
    }

    /**
     * CACHE checks once per process. The real-time path rechecks. The result is not written to
     * preferences.
     */
    public String hasSim(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(143)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(simState)) {
                simState = hasSim();
            }
            return simState;
        }
        String simStateTemp = hasSim();
        if (!simStateTemp.equals(simState)) {
            simState = simStateTemp;
        }
        return simStateTemp;
    }

    /**
     * "true" for any SIM state except ABSENT, so unknown, locked and not-ready states all count as
     * present. "false" when the service is missing or the call throws.
     */
    public String hasSim() {
        String hasSim = "false";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                int simState = tm.getSimState();
                hasSim = (simState == TelephonyManager.SIM_STATE_ABSENT) ? "false" : "true";
            }
        } catch (Throwable e) {
        }
        return hasSim;
    }

    /**
     * The sensor JSON is stored AES-encrypted under "sensors". The CACHE path encrypts whatever
     * the probe returned, including "{}", and decrypts the stored copy on later reads.
     */
    public String getSensors(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(137)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(sensors)) {
                String sensorsInfo = mSp.getString("sensors", null);
                if (TextUtils.isEmpty(sensorsInfo)) {
                    sensors = getSensors();
                    String sensorsInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(sensors);
                    if (!TextUtils.isEmpty(sensorsInfoEn)) {
                        saveValue("sensors", sensorsInfoEn);
                    }
                } else {
                    sensors = AESUtils.getInstance(SECRET_KEY).decrypt(sensorsInfo);
                }
            }
            return sensors;
        }
        String sensorsInfo = getSensors();
        if (!TextUtils.isEmpty(sensorsInfo) && !sensorsInfo.equals(sensors)) {
            sensors = sensorsInfo;
            String sensorsInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(sensors);
            if (!TextUtils.isEmpty(sensorsInfoEn)) {
                saveValue("sensors", sensorsInfoEn);
            }
        }
        return sensorsInfo;
    }

    /**
     * JSON object keyed by sensor type number with the sensor name as value, for example
     * {"1":"Accelerometer"}. It holds at most MAX_SENSOR_COUNT entries and gives "{}" when the
     * service is missing.
     */
    private String getSensors() {
        JSONObject json = new JSONObject();
        try {
            SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sm != null) {
                List<Sensor> sensorList = sm.getSensorList(Sensor.TYPE_ALL);
                int maxNum = Math.min(sensorList.size(), MAX_SENSOR_COUNT);
                for (int i = 0; i < maxNum; i++) {
                    Sensor sensor = sensorList.get(i);
                    json.put(String.valueOf(sensor.getType()), sensor.getName());
                }
            }
        } catch (Throwable e) {

        }
        return json.toString();
    }

    /**
     * Current wall-clock milliseconds as text. There is no caching, so the type only matters for
     * being non-null.
     */
    public String getSysTime(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(201)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Secure.ANDROID_ID, or "" when the lookup throws. A null from the platform passes through.
     */
    private String getAndroId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            androidId = "";
        }

        return androidId;
    }

    /**
     * Needs the privacy gate. The value is stored AES-encrypted under "androidID". On the CACHE
     * path the encrypted copy is saved even when the live value is empty, provided the encryption
     * returns text.
     */
    public String getAndroId(ValueType type) {
        if (isAfterPrivacyPolicy) {
            if (AttriBlackHelper.isAttriInBlack(106)) {
                return "";
            }
            if (type == null) {
                return "";
            }
            if (ValueType.CACHE.equals(type)) {
                if (TextUtils.isEmpty(androidID)) {
                    String androidIDInfo = mSp.getString("androidID", null);
                    if (TextUtils.isEmpty(androidIDInfo)) {
                        androidID = getAndroId();
                        String androidIDInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(androidID);
                        if (!TextUtils.isEmpty(androidIDInfoEn)) {
                            saveValue("androidID", androidIDInfoEn);
                        }
                    } else {
                        androidID = AESUtils.getInstance(SECRET_KEY).decrypt(androidIDInfo);
                    }
                }
                return androidID;
            }
            String androidIDInfo = getAndroId();
            if (!TextUtils.isEmpty(androidIDInfo) && !androidIDInfo.equals(androidID)) {
                androidID = androidIDInfo;
                String androidIDInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(androidID);
                if (!TextUtils.isEmpty(androidIDInfoEn)) {
                    saveValue("androidID", androidIDInfoEn);
                }
            }
            return androidIDInfo;
        }
        return "";
    }

    /**
     * Needs the privacy gate. The MAC is kept decrypted in memory and encrypted under "mac". The
     * CACHE path can therefore store the "02:00:00:00:00:00" placeholder, which isValidMac then
     * rejects in getHardwareId.
     */
    public String getWifiMac(ValueType type) {
        if (isAfterPrivacyPolicy) {
            if (AttriBlackHelper.isAttriInBlack(105)) {
                return "";
            }
            if (type == null) {
                return "";
            }
            if (ValueType.CACHE.equals(type)) {
                if (TextUtils.isEmpty(mac)) {
                    String macInfo = mSp.getString("mac", null);
                    if (TextUtils.isEmpty(macInfo)) {
                        mac = getWifiMac();
                        String macInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(mac);
                        if (!TextUtils.isEmpty(macInfoEn)) {
                            saveValue("mac", macInfoEn);
                        }
                    } else {
                        mac = AESUtils.getInstance(SECRET_KEY).decrypt(macInfo);
                    }
                }
                return mac;
            }
            String macInfo = getWifiMac();
            if (!TextUtils.isEmpty(macInfo) && !macInfo.equals(mac)) {
                mac = macInfo;
                String macInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(mac);
                if (!TextUtils.isEmpty(macInfoEn)) {
                    saveValue("mac", macInfoEn);
                }
            }
            return macInfo;
        }
        return "";
    }

    /**
     * Finds the interface named wlan0 (case-insensitive) and formats its address as upper-case hex
     * pairs, for example "AA:BB:CC:DD:EE:FF". A missing interface, a null address or a throw gives
     * "02:00:00:00:00:00".
     */
    private String getWifiMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "02:00:00:00:00:00";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Throwable e) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Needs the privacy gate. Unlike the Android ID and MAC getters, it stores the encrypted copy
     * under "imei" only when the live id is non-empty.
     */
    @SuppressLint("MissingPermission")
    public String getDeviceId(ValueType type) {
        if (isAfterPrivacyPolicy) {
            if (AttriBlackHelper.isAttriInBlack(104)) {
                return "";
            }
            if (type == null) {
                return "";
            }
            if (ValueType.CACHE.equals(type)) {
                if (TextUtils.isEmpty(imei)) {
                    String imeiInfo = mSp.getString("imei", null);
                    if (TextUtils.isEmpty(imeiInfo)) {
                        imei = getDeviceId();
                        if (!TextUtils.isEmpty(imei)) {
                            String imeiInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(imei);
                            if (!TextUtils.isEmpty(imeiInfoEn)) {
                                saveValue("imei", imeiInfoEn);
                            }
                        }
                    } else {
                        imei = AESUtils.getInstance(SECRET_KEY).decrypt(imeiInfo);
                    }
                }
                return imei;
            }
            String imeiInfo = getDeviceId();
            if (!TextUtils.isEmpty(imeiInfo) && !imeiInfo.equals(imei)) {
                imei = imeiInfo;
                String imeiInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(imei);
                if (!TextUtils.isEmpty(imeiInfoEn)) {
                    saveValue("imei", imeiInfoEn);
                }
            }
            return imeiInfo;
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    private String getDeviceId() {
        String imei = "";
        try {
            if (!DeviceHelper.checkHasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                return "";
            }

            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context
                    .TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (android.os.Build.VERSION.SDK_INT <= 28) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telephonyManager.getImei();
                    } else {
                        imei = telephonyManager.getDeviceId();
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return imei;
    }

    /**
     * The serial is stored AES-encrypted under "serial". It goes through getSerial, which can fall
     * back to Build.SERIAL when the permission is missing.
     */
    public String getSerial(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(213)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(serial)) {
                String serialInfo = mSp.getString("serial", null);
                if (TextUtils.isEmpty(serialInfo)) {
                    serial = getSerial();
                    String serialInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(serial);
                    if (!TextUtils.isEmpty(serialInfoEn)) {
                        saveValue("serial", serialInfoEn);
                    }
                } else {
                    serial = AESUtils.getInstance(SECRET_KEY).decrypt(serialInfo);
                }
            }
            return serial;
        }
        String serialInfo = getSerial();
        if (!TextUtils.isEmpty(serialInfo) && !serialInfo.equals(serial)) {
            serial = serialInfo;
            String serialInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(serial);
            if (!TextUtils.isEmpty(serialInfoEn)) {
                saveValue("serial", serialInfoEn);
            }
        }
        return serialInfo;
    }

    @SuppressLint("MissingPermission")
    private String getSerial() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (DeviceHelper.checkHasPermission(mContext, "android.permission.READ_PHONE_STATE")) {
                    return Build.getSerial();
                }
            }
        } catch (Throwable e) {
        }
        return Build.SERIAL;
    }

    /**
     * Needs the privacy gate and code 101. It asks IdEnvironmentManager for the id and turns any
     * throw into "".
     */
    public String getUdid() {
        if(!isAfterPrivacyPolicy || AttriBlackHelper.isAttriInBlack(101))return "";
        try{
            return IdEnvironmentManager.getInstance().getUdid();
        }catch (Throwable e){
            return "";
        }

    }

    /**
     * CACHE prefers the stored "channelId". RUN_TIME memoises the first live lookup and saves it
     * even when empty. Other types re-read and save only a changed non-empty value.
     */
    public String getChannelName(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(121)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(channelId)) {
                channelId = mSp.getString("channelId", null);
                if (TextUtils.isEmpty(channelId)) {
                    channelId = getChannelName();
                    if (!TextUtils.isEmpty(channelId)) {
                        saveValue("channelId", channelId);
                    }
                }
            }
            return channelId;
        } else if (ValueType.RUN_TIME.equals(type)) {
            if (TextUtils.isEmpty(channelId)) {
                channelId = getChannelName();
                saveValue("channelId", channelId);
            }
            return channelId;
        }
        String channelTemp = getChannelName();
        if (!TextUtils.isEmpty(channelTemp) && !channelTemp.equals(channelId)) {
            channelId = channelTemp;
            saveValue("channelId", channelId);
        }
        return channelTemp;
    }

    /**
     * Reads the "channelName" meta-data string from the app's manifest. Missing meta-data ends in
     * a caught exception, so every failure gives "".
     */
    private String getChannelName() {
        String packageInfo = "";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                packageInfo = appInfo.metaData.getString("channelName");
            }
        } catch (Throwable e) {
            packageInfo = "";
        }

        if (TextUtils.isEmpty(packageInfo)) {
            return "";
        }

        return packageInfo;
    }

    /**
     * Before init, CACHE returns whatever the field holds, while the real-time path returns "".
     * The package name is persisted under "appPackageName".
     */
    public String getAppPackageName(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(196)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(appPackageName)) {
                appPackageName = mSp.getString("appPackageName", null);
                if (TextUtils.isEmpty(appPackageName)) {
                    if (mContext != null) {
                        appPackageName = mContext.getPackageName();
                        saveValue("appPackageName", appPackageName);
                    }
                }
            }
            return appPackageName;
        }
        if (mContext == null) {
            return "";
        }
        String packageNameInfo = mContext.getPackageName();
        if (!TextUtils.isEmpty(packageNameInfo) && !packageNameInfo.equals(appPackageName)) {
            appPackageName = packageNameInfo;
            saveValue("appPackageName", packageNameInfo);
        }
        return packageNameInfo;
    }

    /**
     * App label with the usual two-mode cache. Only non-empty labels are saved under "appName".
     */
    public String getAppName(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(200)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(appName)) {
                appName = mSp.getString("appName", null);
                if (TextUtils.isEmpty(appName)) {
                    appName = getAppName();
                    if (!TextUtils.isEmpty(appName)) {
                        saveValue("appName", appName);
                    }
                }
            }
            return appName;
        }
        String appNameTemp = getAppName();
        if (!TextUtils.isEmpty(appNameTemp) && !appNameTemp.equals(appName)) {
            appName = appNameTemp;
            saveValue("appName", appNameTemp);
        }
        return appNameTemp;
    }

    /**
     * Uses the label resource in the current locale when there is one, then the non-localised
     * label, then ApplicationInfo.name, which can be null. Only NameNotFoundException is caught,
     * so other failures reach the caller.
     */
    private String getAppName() {
        String appName = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            ApplicationInfo appInfo = manager.getPackageInfo(mContext.getPackageName(), 0).applicationInfo;
            int labelRes = appInfo.labelRes;
            if (labelRes != 0) {
                appName = mContext.getResources().getString(labelRes);
            } else {
                if (appInfo.nonLocalizedLabel != null) {
                    appName = appInfo.nonLocalizedLabel.toString();
                } else {
                    appName = appInfo.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            appName = "";
        }
        return appName;
    }

    /**
     * CACHE and RUN_TIME both memoise the first lookup and save it, "N/A" included. Only other
     * types compare with the live value, and they skip "N/A".
     */
    public String getAppVersionCode(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(198)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type) || ValueType.RUN_TIME.equals(type)) {
            if (TextUtils.isEmpty(appVerCode)) {
                appVerCode = getAppVersionCode();
                saveValue(APP_VER_CODE, appVerCode);
            }
            return appVerCode;
        }
        String versionCodeTemp = getAppVersionCode();
        if (!"N/A".equals(versionCodeTemp) && !versionCodeTemp.equals(appVerCode)) {
            appVerCode = versionCodeTemp;
            saveValue(APP_VER_CODE, versionCodeTemp);
        }
        return versionCodeTemp;
    }

    /**
     * Integer versionCode as text, or "N/A" when the package lookup fails.
     */
    private String getAppVersionCode() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "N/A";
        }
    }

    /**
     * The same RUN_TIME memoisation as getAppVersionCode, applied to the version name under
     * APP_VER_NAME.
     */
    public String getAppVersionName(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(199)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type) || ValueType.RUN_TIME.equals(type)) {
            if (TextUtils.isEmpty(appVerName)) {
                appVerName = getAppVersionName();
                saveValue(APP_VER_NAME, appVerName);
            }
            return appVerName;
        }
        String versionNameTemp = getAppVersionName();
        if (!"N/A".equals(versionNameTemp) && !versionNameTemp.equals(appVerName)) {
            appVerName = versionNameTemp;
            saveValue(APP_VER_NAME, versionNameTemp);
        }
        return versionNameTemp;
    }

    /**
     * Can return null when the manifest has no versionName. "N/A" means the package lookup failed.
     */
    private String getAppVersionName() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "N/A";
        }
    }

    /**
     * The signature comes from ApkSignatureUtil. CACHE prefers the stored "apkSign", RUN_TIME
     * memoises the first live lookup, and other types refresh it when it changes. Both memoising
     * paths save the value even when empty.
     */
    public String getAPKSign(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(193)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(apkSign)) {
                String sign = mSp.getString("apkSign", null);
                if (TextUtils.isEmpty(sign)) {
                    apkSign = ApkSignatureUtil.getSign(mContext);
                    saveValue("apkSign", apkSign);
                } else {
                    apkSign = sign;
                }
            }
            return apkSign;
        } else if (ValueType.RUN_TIME.equals(type)) {
            if (TextUtils.isEmpty(apkSign)) {
                apkSign = ApkSignatureUtil.getSign(mContext);
                saveValue("apkSign", apkSign);
            }
            return apkSign;
        }
        if (mContext == null) {
            return "";
        }
        String sign = ApkSignatureUtil.getSign(mContext);
        if (!TextUtils.isEmpty(sign) && !sign.equals(apkSign)) {
            apkSign = sign;
            saveValue("apkSign", sign);
        }
        return sign;
    }

    /**
     * Reads the static level that BatterReceiver keeps up to date. There is no caching, so every
     * type except null returns the latest broadcast value.
     */
    public String getBatteryLevel(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(206)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        return String.valueOf(BatterReceiver.batteryLevel);
    }

    /**
     * Returns BatterReceiver's static health value as it is. It may be null until a battery
     * broadcast has arrived.
     */
    public String getBatteryHealth(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(205)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        return BatterReceiver.batteryHealth;
    }

    /**
     * "1" when the package manager reports the camera-flash feature, "0" otherwise or before init.
     */
    private String hasFlashlight() {
        if (mContext != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * CACHE checks once per process. The real-time path rechecks. The flag is not persisted.
     */
    public String isEnableADB(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(189)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(isAdb)) {
                isAdb = isEnableADB();
            }
            return isAdb;
        }
        String isAdbInfo = isEnableADB();
        if (!isAdbInfo.equals(isAdb)) {
            isAdb = isAdbInfo;
        }
        return isAdbInfo;
    }

    /**
     * "1" when the ADB_ENABLED secure setting is greater than 0. "0" when it is 0, missing, or the
     * read throws.
     */
    private String isEnableADB() {
        boolean enableADB = false;
        try {
            enableADB = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
        } catch (Throwable e) {
        }
        return enableADB ? "1" : "0";
    }

    /**
     * True when the cached ABI list contains both "x86" and "arm", or when the real-time brand
     * equals "mumu" ignoring case. It returns false when code 136 is blacklisted. Reading the
     * brand in real time can rewrite its stored copy.
     */
    public boolean isSimulator() {
        if (AttriBlackHelper.isAttriInBlack(136)) {
            return false;
        }
        String cpuAbis = getCPU_ABIS(ValueType.CACHE);
        if (cpuAbis.contains("x86") && cpuAbis.contains("arm")) {
            return true;
        }
        String brand = getBrand(ValueType.REAL_TIME);
        if (!TextUtils.isEmpty(brand)) {
            brand = brand.toLowerCase();
            return "mumu".equals(brand);
        }
        return false;
    }

    /**
     * True when the ABI list mixes "x86" and "arm", when brand, fingerprint or model is empty, or
     * when the fingerprint does not start with the brand or does not contain the model. The checks
     * are case-sensitive. For example, brand "acme", model "X1" and fingerprint
     * "acme/x1/X1:13/..." pass every check and return false.
     */
    public boolean isEmu() {
        if (AttriBlackHelper.isAttriInBlack(136)) {
            return false;
        }
        String cpuAbis = getCPU_ABIS(ValueType.CACHE);
        if (cpuAbis.contains("x86") && cpuAbis.contains("arm")) {
            return true;
        }
        String model = getModel(ValueType.CACHE);
        String brand = getBrand(ValueType.CACHE);
        String fingerprint = getFingerprint(ValueType.CACHE);
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(fingerprint) || TextUtils.isEmpty(model)) {
            return true;
        }
        if (!fingerprint.startsWith(brand) || !(fingerprint.contains(model))) {
            return true;
        }
        return false;
    }

    /**
     * Processor count from the runtime, persisted under "cpuCount". A stored or live 0 counts as
     * missing.
     */
    public int getCpuCount(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(129)) {
            return 0;
        }
        if (type == null) {
            return 0;
        }
        if (ValueType.CACHE.equals(type)) {
            if (0 == cpuCount) {
                cpuCount = mSp.getInt("cpuCount", 0);
                if (0 == cpuCount) {
                    cpuCount = Runtime.getRuntime().availableProcessors();
                    saveValue("cpuCount", cpuCount);
                }
            }
            return cpuCount;
        }
        int cpuCountInfo = Runtime.getRuntime().availableProcessors();
        if (cpuCountInfo > 0 && cpuCountInfo != cpuCount) {
            cpuCount = cpuCountInfo;
            saveValue("cpuCount", cpuCountInfo);
        }
        return cpuCountInfo;
    }

    /**
     * Current frequency of cpu0 in the units of the sysfs file, for example "1804800" becomes
     * 1804800. "unknown" fails to parse, so CACHE keeps 0 and retries, and the real-time path
     * returns 0. Only positive values that changed are saved in real-time mode.
     */
    public long getCpuFreq(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(141)) {
            return 0L;
        }
        if (type == null) {
            return 0L;
        }
        if (ValueType.CACHE.equals(type)) {
            if (0 == cpuFreq) {
                cpuFreq = mSp.getLong("cpuFreq", 0L);
                if (0 == cpuFreq) {
                    String cpuFreqInfo = getCurCpuFreq();
                    if (!TextUtils.isEmpty(cpuFreqInfo)) {
                        try {
                            cpuFreq = Long.parseLong(cpuFreqInfo);
                            saveValue("cpuFreq", cpuFreq);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return cpuFreq;
        }
        String cpuFreqInfo = getCurCpuFreq();
        if (TextUtils.isEmpty(cpuFreqInfo)) {
            return 0;
        }
        try {
            long freq = Long.parseLong(cpuFreqInfo);
            if (freq > 0 && freq != cpuFreq) {
                cpuFreq = freq;
                saveValue("cpuFreq", freq);
            }
            return freq;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the first line of cpu0's scaling_cur_freq. A missing file or a read error gives
     * "unknown", which the caller treats as unparseable. Both readers are closed in finally.
     */
    private String getCurCpuFreq() {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            br = new BufferedReader(fr);
            String text = br.readLine();
            return text.trim();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            IOUtil.close(br);
            IOUtil.close(fr);
        }
        return "unknown";

    }

    /**
     * The argument-free variant always builds a fresh report instead of using the cached string.
     */
    public String getDeviceInfo() {
        return getDeviceInfo(ValueType.REAL_TIME);
    }

    /**
     * Returns "" when code 888 is blacklisted or the privacy gate is closed. Otherwise it encrypts
     * the JSON with bdInfoKey and prefixes "_v2_". If the encryption gives nothing, the plain JSON
     * is returned instead.
     */
    public String getDeviceInfo(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(888)) {
            return "";
        }
        if (!isAfterPrivacyPolicy) {
            return "";
        }
        String infoStr = getDeviceInfoString(type);
        if (!TextUtils.isEmpty(infoStr)) {
            String encryptStr = AESUtils.getInstance(bdInfoKey).encrypt(infoStr);
            if (!TextUtils.isEmpty(encryptStr)) {
                infoStr = "_v2_" + encryptStr;
            }
        }
        return infoStr;
    }

    /**
     * CACHE returns the last report while it is non-empty. Otherwise the report is rebuilt, and
     * each entry uses its own mode: identifiers and stable hardware come from CACHE, while
     * network, battery, brightness, boot time and similar come from REAL_TIME. A throw part-way
     * keeps the keys added so far. Every build is saved under "bd_info_cache" and memoised,
     * including REAL_TIME builds.
     */
    private String getDeviceInfoString(ValueType type) {
        if (ValueType.CACHE == type && !TextUtils.isEmpty(cacheDeviceInfoString)) {
            return cacheDeviceInfoString;
        }
        JSONObject json = new JSONObject();
        try {
            // The two buvid getters share the buvid field and preference key, so they return the
            // same value here.
            json.put("cur_buvid", getBuvidV2(ValueType.CACHE));
            json.put("old_buvid", getBuvidV1(ValueType.CACHE));
            json.put("udid", getUdid());
            json.put("udid2", getUdid2());
            json.put("bd_id", getBdid(ValueType.CACHE));
            json.put("imei", getDeviceId(ValueType.CACHE));
            json.put("mac", getWifiMac(ValueType.CACHE));
            json.put("android_id", getAndroId(ValueType.CACHE));
            json.put("oaid", getOaid());
            json.put("model", this.getModel(ValueType.REAL_TIME));
            json.put("brand", this.getBrand(ValueType.REAL_TIME));
            json.put("dp", this.getDensityInfo(ValueType.REAL_TIME));
            json.put("net", this.getNetworkType(ValueType.REAL_TIME));
            json.put("operators", this.getNetworkOperator(ValueType.REAL_TIME));
            json.put("supportedAbis", this.getCPU_ABIS(ValueType.CACHE));
            json.put("is_root", this.getIsRoot(ValueType.REAL_TIME));
            json.put("pf_ver", this.getOsVer(ValueType.CACHE));
            json.put("platform_type", "Android");
            json.put("ver", this.getAppVersionName(ValueType.REAL_TIME));
            json.put("version_code", this.getAppVersionCode(ValueType.REAL_TIME));
            json.put("sdk_ver", AttriConfigHelper.mSdkVersion);
            json.put("app_id", AttriConfigHelper.mGameId);
            json.put("fts", this.getFts());
            // The first report ever built in an install carries first = 0, and later ones carry 1,
            // because isFirst flips its stored flag as a side effect.
            json.put("first", this.isFirst());
            json.put("files", this.getFile(ValueType.CACHE));
            json.put("pkg_name", this.getAppPackageName(ValueType.CACHE));
            json.put("app_name", this.getAppName(ValueType.CACHE));
            json.put("finger_print", this.getFingerprint(ValueType.CACHE));
            json.put("serial", getSerial(ValueType.CACHE));
            json.put("band", getBand(ValueType.CACHE));
            json.put("cpu_count", this.getCpuCount(ValueType.CACHE));
            json.put("cpu_model", this.getCpuModel(ValueType.CACHE));
            json.put("cpu_freq", this.getCpuFreq(ValueType.CACHE));
            json.put("cpu_verdor", this.getCpuVendor(ValueType.CACHE));
            // getSensors is called up to three times. After the first CACHE call fills the field,
            // the other two return the memoised string.
            if (!TextUtils.isEmpty(getSensors(ValueType.CACHE)) &&
                    getSensors(ValueType.CACHE).length() < MAX_SENSOR_STRING_LENGTH) {
                json.put("sensor", this.getSensors(ValueType.CACHE));
            }
            json.put("properties", this.getSysProps(ValueType.CACHE));
            // The constant is Base64 text. isPackageInstalled decodes it before the lookup.
            json.put("pink_app", this.isPackageInstalled(PINK_APP_PKG_NAME));
            json.put("camcnt", this.getCameraNum(ValueType.CACHE));
            json.put("campx", this.getCameraPixel(ValueType.CACHE));
            json.put("camzoom", this.getCameraZoom(ValueType.CACHE));
            json.put("bat_level", this.getBatteryLevel(ValueType.REAL_TIME));
            json.put("bat_state", this.getBatteryHealth(ValueType.REAL_TIME));
            // Read straight from the receiver's static field and turned into text by string
            // concatenation.
            json.put("bat_plugged", BatterReceiver.plugged + "");
            json.put("ts", String.valueOf(System.currentTimeMillis()));
            json.put("brightness", this.getBrightness(ValueType.REAL_TIME));
            json.put("boot", this.getBoot(ValueType.REAL_TIME));
            json.put("total_ram", this.getTotalMemory(ValueType.CACHE));
            json.put("total_rom", this.getTotalStorageSize(ValueType.CACHE));
            json.put("is_debug", this.isEnableADB(ValueType.REAL_TIME));
            json.put("is_emu", this.getEmu(ValueType.CACHE));
            json.put("time_zone", this.getTimeZone(ValueType.REAL_TIME));
            json.put("lang", this.getLang(ValueType.REAL_TIME));
            json.put("os", "android");
            json.put("hwId", this.getHardwareId());
            json.put("kernel_ver", this.getKernelVersion(ValueType.CACHE));
            // The version entry is added only when the OS brand check succeeds, so the key is
            // absent on other systems.
            boolean isHarmonyOs = isHarmonyOs();
            json.put("is_harmony_os", isHarmonyOs);
            if (isHarmonyOs) {
                json.put("harmony_os_version", getHarmonyVersion());
            }
            // The extension entries come from the static setters, which fill them only when one of
            // the report switches allows it.
            if (!TextUtils.isEmpty(extension_content)) {
                json.put("ec", extension_content);
            }
            if (!TextUtils.isEmpty(encrypt_extension_content)) {
                json.put("eec", encrypt_extension_content);
            }
            // getPackagesInstalled applies the report switches again and returns "sw_off" when
            // none of them is satisfied.
            if (!TextUtils.isEmpty(cp)) {
                json.put("cpi", getPackagesInstalled(cp));
            }

        } catch (Throwable e) {

        }
        String retValue = json.toString();
        // Persisted even when the build threw part-way, so the stored copy can hold a partial
        // report.
        saveValue("bd_info_cache", retValue);
        cacheDeviceInfoString = retValue;
        return retValue;
    }

    /**
     * The supported ABI list with the usual two-mode cache under "cpuAbis". isSimulator and isEmu
     * read it in CACHE mode.
     */
    public String getCPU_ABIS(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(113)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(cpuAbis)) {
                cpuAbis = mSp.getString("cpuAbis", null);
                if (TextUtils.isEmpty(cpuAbis)) {
                    cpuAbis = getCPU_ABIS();
                    if (!TextUtils.isEmpty(cpuAbis)) {
                        saveValue("cpuAbis", cpuAbis);
                    }
                }
            }
            return cpuAbis;
        }
        String cpuAbisTemp = getCPU_ABIS();
        if (!cpuAbisTemp.equals(cpuAbis)) {
            cpuAbis = cpuAbisTemp;
            saveValue("cpuAbis", cpuAbisTemp);
        }
        return cpuAbisTemp;
    }

    /**
     * Arrays.toString of Build.SUPPORTED_ABIS, for example "[arm64-v8a, armeabi-v7a]".
     */
    private String getCPU_ABIS() {
        String ABISStr;
        String[] ABISArr = Build.SUPPORTED_ABIS;
        ABISStr = Arrays.toString(ABISArr);
        return ABISStr;
    }

    /**
     * Needs the privacy gate. CACHE keeps the first code read, including "N/A". The real-time path
     * does not let "N/A" replace a cached code, and nothing is persisted.
     */
    public String getNetworkType(ValueType type) {
        if (isAfterPrivacyPolicy) {
            if (AttriBlackHelper.isAttriInBlack(111)) {
                return "";
            }
            if (type == null) {
                return "";
            }
            if (ValueType.CACHE.equals(type)) {
                if (TextUtils.isEmpty(networkType)) {
                    networkType = getNetworkType();
                }
                return networkType;
            }
            String networkTypeInfo = getNetworkType();
            if (!"N/A".equals(networkTypeInfo) && !networkTypeInfo.equals(networkType)) {
                networkType = networkTypeInfo;
            }
            return networkTypeInfo;
        }
        return "";
    }

    /**
     * Writes asynchronously with apply. Before init it does nothing. It reopens the preference
     * file itself if mSp is null.
     */
    public void saveValue(String key, String value) {
        if (mContext == null) return;

        if (mSp == null) {
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor  editor = mSp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Used for cameraNum and cpuCount. CACHE reads of these use mSp.getInt, so the key must keep
     * an int type.
     */
    private void saveValue(String key, int value) {
        if (mContext == null) return;

        if (mSp == null) {
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor  editor = mSp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Used for memory, storage and CPU frequency. Their readers use mSp.getLong, so the stored
     * type must stay long.
     */
    private void saveValue(String key, long value) {
        if (mContext == null) return;

        if (mSp == null) {
            mSp = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor  editor = mSp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Expects a Base64 package name and decodes it with the platform default charset. A decode
     * failure, a missing package, a missing context or blacklisted code 243 gives false.
     */
    public boolean isPackageInstalled(String pkgName) {
        if (mContext == null || AttriBlackHelper.isAttriInBlack(243)) {
            return false;
        }

        try {
            String pkg = new String(Base64.decode(pkgName, Base64.DEFAULT));
            PackageManager pm = mContext.getPackageManager();
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns "sw_off" unless a report switch is satisfied. The input is comma-separated Base64
     * names, and the output is "decoded:true,other:false" in input order. An empty input, a
     * missing context or blacklisted code 243 gives "".
     */
    public String getPackagesInstalled(String packages) {
        StringBuffer sb = new StringBuffer();
        try {
            // && binds tighter than ||, so this reads (reportOnlyEmu and simulator) or
            // (reportOnlyRoot and root) or reportAll.
            if (!(reportOnlyEmu && getInstance().isSimulator() || reportOnlyRoot && "1".equals(getInstance().getIsRoot(ValueType.REAL_TIME)) || reportAll)) {
                return "sw_off";
            }
            if (TextUtils.isEmpty(packages) || mContext == null || AttriBlackHelper.isAttriInBlack(243)) {
                return "";
            }
            String[] pkgs = packages.split(",");
            if (pkgs.length > 0) {
                for (String pkg : pkgs) {
                    boolean isInstalled = isPackageInstalled(pkg);
                    sb.append(new String(Base64.decode(pkg, Base64.DEFAULT))).append(":").append(isInstalled).append(",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
        } catch (Throwable throwable) {
        }
        return sb.toString();
    }

    /**
     * Reflectively calls a static getOsBrand method on a vendor class. It returns true only when
     * the result equals "Harmony" ignoring case. A missing class or method gives false.
     */
    public boolean isHarmonyOs() {
        if (AttriBlackHelper.isAttriInBlack(241)) {
            return false;
        }
        boolean isHarmonyOs = false;
        try {
            Class<?> cl = Class.forName("com.huawei.system.BuildEx");
            Object invoker = cl.getMethod("getOsBrand").invoke(cl);
            if (null == invoker) {
                return false;
            }
            isHarmonyOs = "Harmony".equalsIgnoreCase(invoker.toString());
        } catch (Throwable e) {

        }
        return isHarmonyOs;
    }

    /**
     * Reads the single-argument SystemProperties.get by reflection for the platform version key.
     * Empty, missing or blacklisted all give "".
     */
    public String getHarmonyVersion() {
        try {
            if (AttriBlackHelper.isAttriInBlack(242)) {
                return "";
            }
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            String value = (String) get.invoke(clz, "hw_sc.build.platform.version");
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return value;
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Prefers the stored "udid2" and otherwise computes it with Udid2.calculateAtLocal. Any throw
     * gives "unknown", including the NullPointerException from reading mSp before init.
     */
    public String getUdid2() {
        try {
            String udid2 = mSp.getString("udid2", null);
            return TextUtils.isEmpty(udid2) ? Udid2.calculateAtLocal() : udid2;
        } catch (Throwable e) {
            return "unknown";
        }
    }

    /**
     * Needs the privacy gate and code 103. CACHE reads the encrypted "buvid" preference, fetches
     * it from EnvironmentManager when it is empty, and stores the encrypted result. The real-time
     * path refreshes only a non-empty changed value. The default for a missing preference here is
     * "", unlike getBuvidV2, which uses null.
     */
    public String getBuvidV1(ValueType type) {
        if(!isAfterPrivacyPolicy || AttriBlackHelper.isAttriInBlack(103))return "";
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(buvid)) {
                buvid = mSp.getString("buvid", "");
                if (TextUtils.isEmpty(buvid) && mContext != null) {
                    try {
                        buvid = EnvironmentManager.getInstance().getBuvid();
                    } catch (Throwable e) {

                    }
                    String buvidEn = AESUtils.getInstance(SECRET_KEY).encrypt(buvid);
                    if (!TextUtils.isEmpty(buvidEn)) {
                        saveValue("buvid", buvidEn);
                    }
                } else {
                    //因为要加密，buvid在此进行解密，存入mSp使用加密存储
                    buvid = AESUtils.getInstance(SECRET_KEY).decrypt(buvid);
                }
            }
            return buvid;
        }
        if (mContext == null) {
            return "";
        }
        String buvidTemp = null;
        try {
            buvidTemp = EnvironmentManager.getInstance().getBuvid();
        } catch (Throwable e) {

        }
        if (!TextUtils.isEmpty(buvidTemp) && !buvidTemp.equals(buvid)) {
            buvid = buvidTemp;
            String buvidEn = AESUtils.getInstance(SECRET_KEY).encrypt(buvid);
            if (!TextUtils.isEmpty(buvidEn)) {
                saveValue("buvid", buvidEn);
            }
        }
        return buvidTemp;
    }

    /**
     * The same flow as getBuvidV1, gated on code 102 instead. Both methods read and write the same
     * field and preference key, so whichever runs first fills the value the other one returns.
     */
    public String getBuvidV2(ValueType type) {
        if (!isAfterPrivacyPolicy || AttriBlackHelper.isAttriInBlack(102)) return "";

        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(buvid)) {
                buvid = mSp.getString("buvid", null);
                if (TextUtils.isEmpty(buvid) && mContext != null) {
                    try {
                        buvid = EnvironmentManager.getInstance().getBuvid();
                    } catch (Throwable e) {

                    }
                    String buvidEn = AESUtils.getInstance(SECRET_KEY).encrypt(buvid);
                    if (!TextUtils.isEmpty(buvidEn)) {
                        saveValue("buvid", buvidEn);
                    }
                } else {
                    //因为要加密，buvid在此进行解密，存入mSp使用加密存储
                    buvid = AESUtils.getInstance(SECRET_KEY).decrypt(buvid);
                }
            }
            return buvid;
        }
        if (mContext == null) {
            return "";
        }
        String buvidTemp = "";
        try {
            buvidTemp = EnvironmentManager.getInstance().getBuvid();
        } catch (Throwable e) {

        }
        if (!TextUtils.isEmpty(buvidTemp) && !buvidTemp.equals(buvid)) {
            buvid = buvidTemp;
            String buvidEn = AESUtils.getInstance(SECRET_KEY).encrypt(buvid);
            if (!TextUtils.isEmpty(buvidEn)) {
                saveValue("buvid", buvidEn);
            }
        }
        return buvidTemp;
    }

    /**
     * Defaults to CACHE mode.
     */
    public String getValueByCode(int code) {
        return getValueByCode(code, ValueType.CACHE);
    }

    /**
     * The gate and the blacklist are checked once here for every code, before each getter checks
     * again. Numeric attributes come back as text through String.valueOf, so a blacklisted count
     * reaches callers as "" and not "0". Code 238 ignores the type, 888 always builds a real-time
     * report, and unknown codes are logged and return "".
     */
    public String getValueByCode(int code, ValueType type) {
        if (!isAfterPrivacyPolicy || AttriBlackHelper.isAttriInBlack(code)) {
            return "";
        }
        switch (code) {
            case 101:
                return getUdid();
            case 102:
                return getBuvidV2(type);
            case 103:
                return getBuvidV1(type);
            case 104:
                return getDeviceId(type);
            case 105:
                return getWifiMac(type);
            case 106:
                return getAndroId(type);
            case 107:
                return getOaid();
            case 108:
                return getModel(type);
            case 109:
                return getBrand(type);
            case 110:
                return getDensityInfo(type);
            case 111:
                return getNetworkType(type);
            case 112:
                return getNetworkOperator(type);
            case 113:
                return getCPU_ABIS(type);
            case 114:
                return getIsRoot(type);
            case 121:
                return getChannelName(type);
            case 125:
                return getNetForRisk(type);
            case 127:
                return getOsVer(type);
            case 129:
                return String.valueOf(getCpuCount(type));
            case 133:
                return getCpuModel(type);
            case 135:
                return String.valueOf(getBoot(type));
            case 136:
                return getEmu(type);
            case 137:
                return getSensors(type);
            case 140:
                return String.valueOf(getTotalMemory(type));
            case 141:
                return String.valueOf(getCpuFreq(type));
            case 142:
                return getCpuVendor(type);
            case 143:
                return hasSim(type);
            case 144:
                return String.valueOf(getBrightness(type));
            case 149:
                return getOsName();
            case 154:
                return String.valueOf(getCameraNum(type));
            case 155:
                return getCameraPixel(type);
            case 156:
                return String.valueOf(getTotalStorageSize(type));
            case 157:
                return getXpose(type);
            case 158:
                return getMaps(type);
            case 159:
                return getFile(type);
            case 160:
                return getVirtual(type);
            case 168:
                return getCameraZoom(type);
            case 169:
                return hasFlashlight(type);
            case 170:
                return getScreenPhysicSize(type);
            case 171:
                return getTimeZone(type);
            case 172:
                return getLang(type);
            case 173:
                return getKernelVersion(type);
            case 183:
                return getFingerprint(type);
            case 184:
                return getHardware(type);
            case 185:
                return getRadioVer(type);
            case 186:
                return getProduct(type);
            case 189:
                return isEnableADB(type);
            case 191:
                return getLocalIpAddress(type);
            case 193:
                return getAPKSign(type);
            case 195:
                return getUserAgent(type);
            case 196:
                return getAppPackageName(type);
            case 198:
                return getAppVersionCode(type);
            case 199:
                return getAppVersionName(type);
            case 200:
                return getAppName(type);
            case 201:
                return getSysTime(type);
            case 205:
                return getBatteryHealth(type);
            case 206:
                return getBatteryLevel(type);
            case 210:
                return getSdMemory(type);
            case 211:
                return getBuildTime(type);
            case 212:
                return getOsApi(type);
            case 213:
                return getSerial(type);
            case 216:
                return getOs(type);
            case 218:
                return getManufacture(type);
            case 219:
                return getDevice(type);
            case 220:
                return getHost(type);
            case 221:
                return getBoard(type);
            case 222:
                return getBand(type);
            case 223:
                return getDisplay(type);
            case 225:
                return getSimOperatorName(type);
            case 238:
                return getBdid();
            case 239:
                return getHardwareId();
            case 888:
                return getDeviceInfo();
            default:
                Log.e(TAG, "[getValueByCode] not find code=" + code);
                return "";
        }

    }

    /**
     * The CPU model string is stored AES-encrypted under "cpuModel". The CACHE path stores the
     * encrypted result even when the scan found nothing.
     */
    public String getCpuModel(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(133)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(cpuModel)) {
                String cpuModelInfo = mSp.getString("cpuModel", null);
                if (TextUtils.isEmpty(cpuModelInfo)) {
                    cpuModel = getCPUInfo("cpuModel");
                    String cpuModelInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(cpuModel);
                    if (!TextUtils.isEmpty(cpuModelInfoEn)) {
                        saveValue("cpuModel", cpuModelInfoEn);
                    }
                } else {
                    cpuModel = AESUtils.getInstance(SECRET_KEY).decrypt(cpuModelInfo);
                }
            }
            return cpuModel;
        }
        String cpuModelInfo = getCPUInfo("cpuModel");
        if (!TextUtils.isEmpty(cpuModelInfo) && !cpuModelInfo.equals(cpuModel)) {
            cpuModel = cpuModelInfo;
            String cpuModelInfoEn = AESUtils.getInstance(SECRET_KEY).encrypt(cpuModel);
            if (!TextUtils.isEmpty(cpuModelInfoEn)) {
                saveValue("cpuModel", cpuModelInfoEn);
            }
        }
        return cpuModelInfo;
    }

    /**
     * The vendor label is stored AES-encrypted under "cpuVendor". On CACHE reads, the stored text
     * is decrypted in place in the field.
     */
    public String getCpuVendor(ValueType type) {
        if (AttriBlackHelper.isAttriInBlack(142)) {
            return "";
        }
        if (type == null) {
            return "";
        }
        if (ValueType.CACHE.equals(type)) {
            if (TextUtils.isEmpty(cpuVendor)) {
                cpuVendor = mSp.getString("cpuVendor", null);
                if (TextUtils.isEmpty(cpuVendor)) {
                    cpuVendor = getCPUInfo("cpuVendor");
                    String cpuVendorEn = AESUtils.getInstance(SECRET_KEY).encrypt(cpuVendor);
                    if (!TextUtils.isEmpty(cpuVendorEn)) {
                        saveValue("cpuVendor", cpuVendorEn);
                    }
                } else {
                    cpuVendor = AESUtils.getInstance(SECRET_KEY).decrypt(cpuVendor);
                }
            }
            return cpuVendor;
        }
        String cpuVendorTemp = getCPUInfo("cpuVendor");
        if (!TextUtils.isEmpty(cpuVendorTemp) && !cpuVendorTemp.equals(cpuVendor)) {
            cpuVendor = cpuVendorTemp;
            String cpuVendorEn = AESUtils.getInstance(SECRET_KEY).encrypt(cpuVendor);
            if (!TextUtils.isEmpty(cpuVendorEn)) {
                saveValue("cpuVendor", cpuVendorEn);
            }
        }
        return cpuVendorTemp;
    }

    /**
     * Stores the Base64 form of the text only when a report switch is satisfied. Base64.DEFAULT
     * adds line breaks, including a trailing newline. A null argument throws.
     */
    public static void setEncryptExtensionContent(String eagData){
        if(reportOnlyEmu && getInstance().isSimulator() || reportOnlyRoot && "1".equals(getInstance().getIsRoot(ValueType.REAL_TIME)) || reportAll){
            encrypt_extension_content = Base64.encodeToString(eagData.getBytes(),Base64.DEFAULT);
        }
    }

    /**
     * Accepts the text only under the same switch rule as the encrypted variant. Otherwise the
     * previous value stays.
     */
    public static void setExtensionContent(String extension_content) {
        if(reportOnlyEmu && getInstance().isSimulator() || reportOnlyRoot && "1".equals(getInstance().getIsRoot(ValueType.REAL_TIME)) || reportAll){
            DeviceUtil.extension_content = extension_content;
        }
    }

    /**
     * A MAC counts as valid when it is non-empty and does not exactly match an entry in
     * INVALID_MAC. The match is case-sensitive, so a lower-case placeholder would pass.
     */
    private boolean isValidMac(String mac) {
        try {
            if (TextUtils.isEmpty(mac)) {
                return false;
            }
            if (Arrays.asList(INVALID_MAC).contains(mac)) {
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Placeholder MACs that getHardwareId must not hash. "02:00:00:00:00:00" is the fallback
     * getWifiMac returns when wlan0 has no usable address.
     */
    public static final String[] INVALID_MAC = {"00:90:4C:11:22:33", "02:00:00:00:00:00", "00:00:00:00:00:00"};

}
