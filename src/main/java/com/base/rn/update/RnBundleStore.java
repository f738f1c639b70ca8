/*
 * Manages downloaded React Native bundles under the app's files directory. init must run first,
 * because every path method builds on the two static roots it sets. Each bundle sits at
 * root/<name>/<version>/<name>.android.bundle. The platform bundle uses the reserved name
 * platform, and temp is reserved for downloads in progress. Version folders are read by parsing
 * their names as integers, and names that fail to parse are skipped. Lookups take the highest
 * version and delete version folders whose bundle file is missing. Cleanup keeps one chosen
 * version plus the nearest lower one.
 */
package com.base.rn.update;

import android.content.Context;
import android.text.TextUtils;

import com.base.rn.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bundle 下载缓存管理
 */
public class RnBundleStore {

    private static final String TEMP_DIR_NAME = "temp";
    public static final String PLATFORM_NAME = "platform";

    /**
     * Both stay null if init is never called or is given a null context; the getLatest methods
     * check for this and return null or 0.
     */
    private static String RN_BUNDLE_DOWNLOAD_DIR, RN_BUNDLE_TEMP_DIR;

    public static void init(Context context, String biz) {
        // 保存下载的bundle
        if (context != null) {
            File rnBundleDir;
            File baseDir = context.getFilesDir();
            //保存bundle
            if (TextUtils.isEmpty(biz)) {
                rnBundleDir = new File(baseDir, "rnBundle");
            } else {
                // With a biz the root becomes rnBundle/<biz>, so bundle names are nested one level
                // below it.
                rnBundleDir = new File(baseDir, "rnBundle" + File.separator + biz);
            }
            if (!rnBundleDir.exists()) {
                rnBundleDir.mkdirs();
            }
            RN_BUNDLE_DOWNLOAD_DIR = rnBundleDir.getAbsolutePath();
            //创建存储bundle的临时目录
            File bundleTempDownloadDir = new File(rnBundleDir, RnBundleStore.TEMP_DIR_NAME);
            if (!bundleTempDownloadDir.exists()) {
                bundleTempDownloadDir.mkdirs();
            }
            RN_BUNDLE_TEMP_DIR = bundleTempDownloadDir.getAbsolutePath();
        }
    }

    public static String getBundleDownloadDir() {
        return RN_BUNDLE_DOWNLOAD_DIR;
    }

    public static String getBizBundleDownloadDir(String biz) {
        return RN_BUNDLE_DOWNLOAD_DIR + File.separator + biz;
    }

    /**
     * 获取某业务下载bundle的临时目录
     */
    public static String getBizBundleTempDownloadDir(String biz) {
        // The temp root sits inside the download root, so for biz "home" this gives
        // <root>/temp/home.
        return RN_BUNDLE_TEMP_DIR + File.separator + biz;
    }

    /**
     * 下载platform存放得目录
     */
    public static String getPlatformBundleDownloadDir() {
        return RN_BUNDLE_DOWNLOAD_DIR + File.separator + PLATFORM_NAME;
    }

    /**
     * 获取platform下载bundle的临时目录
     */
    public static String getPlatformBundleTempDownloadDir() {
        return RN_BUNDLE_TEMP_DIR + File.separator + PLATFORM_NAME;
    }

    /**
     * 删除其他版本RN的Bundle
     *
     * @param biz              业务名
     * @param deleteBiggerThan 保留的版本，同时保留比它小的最近一版，其余版本删除；不大于0时删除整个业务目录
     */
    public static void deleteOtherBundles(String biz, int deleteBiggerThan) {
        // Example: folders 3, 5, 7 and 9 with deleteBiggerThan 7. The nearest lower version is 5,
        // so 7 and 5 are kept and 3 and 9 are deleted. Non-numeric entries are deleted too, since
        // only the two kept names are skipped.
        File bundlePath = new File(RN_BUNDLE_DOWNLOAD_DIR, biz);
        if (deleteBiggerThan <= 0) {
            FileUtils.deleteFile(bundlePath);
            return;
        }

        int nearestVersion = getNearestVersion(bundlePath.getAbsolutePath(), deleteBiggerThan);
        String oldVersion = "" + deleteBiggerThan;

        // 保留当前版本以及上一个版本
        String newVersion = null;
        // A nearest version of 0 means no lower numeric folder exists, so only deleteBiggerThan's
        // folder survives.
        if (nearestVersion > 0) {
            newVersion = "" + nearestVersion;
        }

        File[] files = bundlePath.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().equals(oldVersion) || (newVersion != null && file.getName().equals(newVersion))) {
                    continue;
                }
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * 获取比当前版本小的最近一版
     */
    private static int getNearestVersion(String bundlePath, int versionCode) {
        // Returns the largest numeric name strictly below versionCode, or 0 if there is none;
        // names that fail to parse are ignored by the empty catch.
        int nearest = 0;
        File[] files = new File(bundlePath).listFiles();
        if (files != null) {
            for (File f : files) {
                try {
                    int ver = Integer.parseInt(f.getName());
                    if (ver < versionCode && ver > nearest) {
                        nearest = ver;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return nearest;
    }

    /**
     * 删除所有的业务包
     */
    public static void deleteAllBizBundles() {
        File file = new File(RN_BUNDLE_DOWNLOAD_DIR);
        //保留platform和temp目录
        File[] fileList = file.listFiles();
        if (fileList == null) {
            return;
        }
        for (File f : fileList) {
            // platform and temp are reserved names at the root, so everything else there counts as
            // a business bundle folder.
            if (!PLATFORM_NAME.equals(f.getName()) && !TEMP_DIR_NAME.equals(f.getName())) {
                FileUtils.deleteFile(f);
            }
        }
    }

    /**
     * 删除所有bundle
     */
    public static void deleteAllBundles() {
        // This removes the root itself, including platform and temp, and only init recreates those
        // folders.
        FileUtils.deleteFile(new File(RnBundleStore.getBundleDownloadDir()));
    }

    public static String getLatestBizBundlePath(String biz) {
        if (TextUtils.isEmpty(RnBundleStore.RN_BUNDLE_DOWNLOAD_DIR)) {
            return null;
        }
        return getLatestBundlePathInternal(
                new File(RnBundleStore.RN_BUNDLE_DOWNLOAD_DIR, biz),
                biz);
    }

    public static String getLatestPlatformBundlePath() {
        if (TextUtils.isEmpty(RnBundleStore.RN_BUNDLE_DOWNLOAD_DIR)) {
            return null;
        }
        return getLatestBundlePathInternal(
                new File(RnBundleStore.RN_BUNDLE_DOWNLOAD_DIR, PLATFORM_NAME),
                PLATFORM_NAME);
    }

    /**
     * Recursive. When the top version folder lacks its bundle file, that folder is deleted and the
     * lookup repeats. Example: versions 4 and 6, with 6 missing platform.android.bundle, so folder
     * 6 is removed and the retry returns the path under 4. The lookup ends when a bundle is found
     * or no numeric folder remains.
     */
    private static String getLatestBundlePathInternal(File fileDir, String bundleName) {
        if (fileDir.exists()) {
            int latestVersion = getMaxVersionInDir(fileDir);
            if (latestVersion > 0) {
                File bundle = new File(fileDir, latestVersion + File.separator + bundleName + ".android.bundle");
                if (bundle.exists()) {
                    return bundle.getAbsolutePath();
                } else {
                    //bundle不存在，将该版本文件夹删除
                    FileUtils.deleteFile(new File(fileDir, String.valueOf(latestVersion)));
                    //继续获取下一个最大版本号
                    return getLatestBundlePathInternal(fileDir, bundleName);
                }
            }
        }
        return null;
    }

    //获取目录下文件名的最大值
    private static int getMaxVersionInDir(File fileDir) {
        // Gives 0 for an empty or unreadable directory, or one with no positive numeric names, and
        // callers treat 0 as no version.
        int maxVersion = 0;
        File files[] = fileDir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    int version = Integer.parseInt(file.getName());
                    if (maxVersion < version) {
                        maxVersion = version;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return maxVersion;
    }

    /**
     * 检测下载好的Platform Bundle是否存在
     *
     * @param version 版本
     * @return 是否存在
     */
    public static boolean checkPlatformBundleExist(int version) {
        String bundleName = RnBundleStore.PLATFORM_NAME;
        // For example, version 12 resolves to <root>/platform/12/platform.android.bundle.
        File bundleFile = new File(RnBundleStore.getPlatformBundleDownloadDir(), version + File.separator + bundleName + ".android.bundle");
        return bundleFile.exists();
    }

    /**
     * 检测下载好的biz Bundle是否存在
     *
     * @param biz     业务类型
     * @param version 版本
     * @return 是否存在
     */
    public static boolean checkBizBundleExist(String biz, int version) {
        String bundleName = biz;
        File bundleFile = new File(RnBundleStore.getBizBundleDownloadDir(biz), version + File.separator + bundleName + ".android.bundle");
        return bundleFile.exists();
    }

    public static List<String> getAllBizBundleName() {
        File file = new File(RN_BUNDLE_DOWNLOAD_DIR);
        // list() gives null when the root is missing or is not a directory, and the result is then
        // an empty list.
        String[] names = file.list();
        List<String> appNames = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (PLATFORM_NAME.equals(name) || TEMP_DIR_NAME.equals(name)) {
                    continue;
                }
                appNames.add(name);
            }
        }
        return appNames;
    }

    /**
     * Returns 0 when init has not set the root, when the biz folder is missing, or when it holds
     * no numeric folder. Unlike getLatestBizBundlePath, it does not check that the bundle file
     * exists.
     */
    public static int getLatestBundleVersion(String biz) {
        if (TextUtils.isEmpty(RnBundleStore.RN_BUNDLE_DOWNLOAD_DIR)) {
            return 0;
        }

        File file = new File(RnBundleStore.RN_BUNDLE_DOWNLOAD_DIR, biz);
        if (!file.exists()) {
            return 0;
        }

        return getMaxVersionInDir(file);
    }
}
