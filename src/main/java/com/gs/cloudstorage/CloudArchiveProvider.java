package com.gs.cloudstorage;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.base.router.facade.annotation.Route;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.progurad.CloudArchiveTracker;
import com.calvalio.pub.service.CloudArchiveService;
import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.model.CloudArchiveItemBean;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The cloud saves of the signed-in user on the cloud-storage hosts, in two slots: the manager
 * (CloudArchiveManager) lists, uploads, downloads and deletes them; the game downloads and deletes
 * one by name. Every call fails with code -101 when no user is signed in.
 */
@Route(path = "/gsc_cloud_storage_library/CloudArchiveService")
public class CloudArchiveProvider implements CloudArchiveService {

    public static final int CODE_NOT_LOGIN = -101;
    public static final int CODE_WRITE = -3;
    public static final int CODE_READ = -4;

    /** The two cloud slots the manager shows. */
    private static final String[] SLOTS = {"1", "2"};

    @Override
    public void init(Context context) {
    }

    /**
     * Opens the manager of the user's cloud saves over the activity, beside the local save at
     * filePath (saved at androidSaveTime, in milliseconds); listener hears each action's outcome.
     */
    @Override
    public void openArchiveManager(final Activity activity, final String filePath, final String androidSaveTime,
                                   long iosSaveTime, final CallbackListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CloudArchiveManager(activity, CloudArchiveProvider.this, filePath, androidSaveTime, listener).show();
            }
        });
    }

    /** Lists the user's two cloud slots; answer gets them in slot order, a slot without a save with no ID. */
    void listSlots(CallbackListener listener, final Slots answer) {
        request("/cloud_storage/archive/list", new HashMap<String, String>(), listener, new Answer() {
            @Override
            public void answer(JSONObject data) throws JSONException {
                JSONArray list = data.optJSONArray("list");
                List<CloudArchiveItemBean> slots = new ArrayList<>(Arrays.asList(
                        new CloudArchiveItemBean("", SLOTS[0], 0, 0), new CloudArchiveItemBean("", SLOTS[1], 0, 0)));
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    int slot = Arrays.asList(SLOTS).indexOf(item.optString("archive_slot"));
                    if (slot >= 0) {
                        slots.set(slot, new CloudArchiveItemBean(item.optString("archive_id"),
                                item.optString("archive_slot"), item.optLong("archive_time"),
                                item.optLong("archive_size")));
                    }
                }
                answer.slots(slots);
            }
        });
    }

    /** Uploads the file at filePath into the slot; onSuccess gets "archive_slot". */
    void upload(final String slot, String filePath, final CallbackListener listener) {
        byte[] content;
        try {
            content = read(new File(String.valueOf(filePath)));
        } catch (IOException e) {
            CloudArchiveTracker.reportErrorInfo(String.valueOf(e.getMessage()));
            listener.onFailed(new BSGameSdkError(CODE_READ, String.valueOf(e.getMessage())));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("archive_slot", slot);
        params.put("archive_name", new File(filePath).getName());
        params.put("content", Base64.encodeToString(content, Base64.NO_WRAP));
        request("/cloud_storage/archive/upload", params, listener, new Answer() {
            @Override
            public void answer(JSONObject data) {
                Bundle bundle = new Bundle();
                bundle.putString("archive_slot", slot);
                listener.onSuccess(bundle);
            }
        });
    }

    /** Downloads the save of the slot into fileSavePath; onSuccess gets "file_path". */
    void downloadSlot(String slot, String fileSavePath, CallbackListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("archive_slot", slot);
        download(params, fileSavePath, listener);
    }

    /** Deletes the save of the slot. */
    void deleteSlot(String slot, CallbackListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("archive_slot", slot);
        delete(params, listener);
    }

    /**
     * Downloads the cloud save cloudArchiveName into fileSavePath (into a file of that name when
     * fileSavePath is a directory); onSuccess gets "file_path".
     */
    @Override
    public void downloadArchive(Activity activity, String fileSavePath, String cloudArchiveName,
                                CallbackListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("archive_name", cloudArchiveName);
        download(params, fileSavePath, listener);
    }

    /** Deletes the cloud save named by the last part of archivePath. */
    @Override
    public void deleteArchive(Activity activity, String archivePath, CallbackListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("archive_name", new File(String.valueOf(archivePath)).getName());
        delete(params, listener);
    }

    private static void download(Map<String, String> params, final String fileSavePath,
                                 final CallbackListener listener) {
        request("/cloud_storage/archive/download", params, listener, new Answer() {
            @Override
            public void answer(JSONObject data) {
                File target = new File(fileSavePath);
                if (target.isDirectory()) {
                    target = new File(target, data.optString("archive_name"));
                }
                try {
                    write(target, Base64.decode(data.optString("content"), Base64.DEFAULT));
                } catch (IOException | IllegalArgumentException e) {
                    CloudArchiveTracker.reportErrorInfo(String.valueOf(e.getMessage()));
                    listener.onError(new BSGameSdkError(CODE_WRITE, String.valueOf(e.getMessage())));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("file_path", target.getAbsolutePath());
                listener.onSuccess(bundle);
            }
        });
    }

    private static void delete(Map<String, String> params, final CallbackListener listener) {
        request("/cloud_storage/archive/delete", params, listener, new Answer() {
            @Override
            public void answer(JSONObject data) {
                listener.onSuccess(new Bundle());
            }
        });
    }

    /** Told the two cloud slots a list found. */
    interface Slots {
        void slots(List<CloudArchiveItemBean> slots);
    }

    /** What to do with the data of a reply whose code is 0. */
    private interface Answer {
        void answer(JSONObject data) throws JSONException;
    }

    /**
     * Posts params with the signed-in user's access_key to path on the cloud-storage hosts: a reply
     * with code 0 goes to answer, another code to listener.onFailed, a failed request to onError.
     */
    private static void request(String path, Map<String, String> params, final CallbackListener listener,
                                final Answer answer) {
        UserInfoModel user = UserInfoUtils.isLogin();
        if (user == null) {
            listener.onFailed(new BSGameSdkError(CODE_NOT_LOGIN, "not signed in"));
            return;
        }
        params.put("uid", user.uid);
        params.put("access_key", user.access_key);
        HttpClientUtils.getInstance().post(null, Arrays.asList(GSCBaseConfig.cloudStorageHosts), path, params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Request request, String body) {
                        try {
                            JSONObject reply = new JSONObject(body);
                            int code = reply.optInt("code", -1);
                            if (code != 0) {
                                CloudArchiveTracker.reportErrorInfo(reply.optString("message"));
                                listener.onFailed(new BSGameSdkError(code, reply.optString("message")));
                                return;
                            }
                            JSONObject data = reply.optJSONObject("data");
                            answer.answer(data == null ? new JSONObject() : data);
                        } catch (JSONException e) {
                            listener.onError(new BSGameSdkError(HttpException.CODE_CONVERT, e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        CloudArchiveTracker.reportErrorInfo(String.valueOf(e.getMessage()));
                        listener.onError(new BSGameSdkError(e.getErrorCode(), String.valueOf(e.getMessage())));
                    }
                });
    }

    /** The local save at filePath: its save time (milliseconds, 0 when not a number) and size. */
    static ArchiveInfo localArchive(String filePath, String androidSaveTime) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return null;
        }
        long time;
        try {
            time = Long.parseLong(androidSaveTime);
        } catch (NumberFormatException e) {
            time = 0;
        }
        return new ArchiveInfo(time, new File(filePath).length());
    }

    private static byte[] read(File source) throws IOException {
        if (!source.isFile()) {
            throw new IOException("cannot read " + source);
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (FileInputStream in = new FileInputStream(source)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                content.write(buffer, 0, n);
            }
        }
        return content.toByteArray();
    }

    private static void write(File target, byte[] content) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(content);
        }
    }
}
