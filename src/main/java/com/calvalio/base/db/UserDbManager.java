package com.calvalio.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stored accounts of this device, in SQLite. Each uid has a login record (last-login time and
 * current-user mark) that the login screens list, and its user info (the whole model as JSON, with
 * its login type, typed account name and login time) that is kept as a cache and can outlive the
 * record: removing only the record still lets a login fall back on the cached info for that uid.
 */
public class UserDbManager {

    private static final String DB_NAME = "gsc_user.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_RECORD = "login_record";
    private static final String TABLE_INFO = "user_info";

    private static final String SELECT_USERS = "SELECT i.data FROM " + TABLE_RECORD + " r JOIN " + TABLE_INFO
            + " i ON r.uid = i.uid";

    private static volatile UserDbManager instance;

    private final Context app;
    private final SQLiteOpenHelper helper;
    private final Gson json = new Gson();

    private UserDbManager(Context app) {
        this.app = app;
        helper = new SQLiteOpenHelper(app, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_RECORD + " (uid TEXT PRIMARY KEY,"
                        + " login_time INTEGER NOT NULL, is_current INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE " + TABLE_INFO + " (uid TEXT PRIMARY KEY, data TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The store of the running Application; a new Application (as between tests) gets a new one. */
    public static UserDbManager getInstance() {
        Context app = CommonUtils.getApplication();
        UserDbManager current = instance;
        if (current == null || current.app != app) {
            synchronized (UserDbManager.class) {
                if (instance == null || instance.app != app) {
                    instance = new UserDbManager(app);
                }
                current = instance;
            }
        }
        return current;
    }

    /**
     * Saves a logged-in user under its uid with the login type, stamps the login time and makes it
     * the current user.
     */
    public void saveUser(String uid, String loginType, UserInfoModel model) {
        saveUser(uid, loginType, null, model);
    }

    /**
     * Like {@link #saveUser(String, String, UserInfoModel)}, also keeping the account name the
     * user typed; it is read back as the model's username.
     */
    public synchronized void saveUser(String uid, String loginType, String account, UserInfoModel model) {
        if (TextUtils.isEmpty(uid) || model == null) {
            return;
        }
        long now = System.currentTimeMillis();
        model.uid = uid;
        model.login_type = loginType;
        model.login_time = formatTime(now);
        if (!TextUtils.isEmpty(account)) {
            model.username = account;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues current = new ContentValues();
            current.put("is_current", 0);
            db.update(TABLE_RECORD, current, null, null);

            ContentValues record = new ContentValues();
            record.put("uid", uid);
            record.put("login_time", now);
            record.put("is_current", 1);
            db.insertWithOnConflict(TABLE_RECORD, null, record, SQLiteDatabase.CONFLICT_REPLACE);

            ContentValues info = new ContentValues();
            info.put("uid", uid);
            info.put("data", json.toJson(model));
            db.insertWithOnConflict(TABLE_INFO, null, info, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The current (last saved and not removed) user, or null. */
    public synchronized UserInfoModel getCurrentUser() {
        List<UserInfoModel> users = query(" WHERE r.is_current = 1");
        return users.isEmpty() ? null : users.get(0);
    }

    /** The stored user who logged in last, current or not, or null when none is stored. */
    public synchronized UserInfoModel getLastLoginUser() {
        List<UserInfoModel> users = query(" ORDER BY r.login_time DESC, r.rowid DESC LIMIT 1");
        return users.isEmpty() ? null : users.get(0);
    }

    /** The login records with their user info, the latest login first. */
    public synchronized List<UserInfoModel> getUserList() {
        return query(" ORDER BY r.login_time DESC, r.rowid DESC");
    }

    /** The cached user info of a uid, whether or not its login record is still kept; null if none. */
    public synchronized UserInfoModel getUserInfo(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE_INFO, new String[]{"data"}, "uid = ?",
                new String[]{uid}, null, null, null);
        try {
            return cursor.moveToFirst() ? json.fromJson(cursor.getString(0), UserInfoModel.class) : null;
        } finally {
            cursor.close();
        }
    }

    /** Removes the login record of a uid (and with it the current mark); its cached info stays. */
    public synchronized void deleteAccount(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        helper.getWritableDatabase().delete(TABLE_RECORD, "uid = ?", new String[]{uid});
    }

    /**
     * Removes the cached user info of a uid, which also takes it out of the lists.
     *
     * @return the number of rows removed
     */
    public synchronized int deleteUserInfo(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return 0;
        }
        return helper.getWritableDatabase().delete(TABLE_INFO, "uid = ?", new String[]{uid});
    }

    /** Removes the current user's login record and info, so that no user is logged in. */
    public synchronized void remove() {
        UserInfoModel current = getCurrentUser();
        if (current == null) {
            return;
        }
        deleteAccount(current.uid);
        deleteUserInfo(current.uid);
    }

    /** Marks the stored user of a uid as real-name verified. */
    public synchronized void markRealNameVerified(String uid) {
        UserInfoModel model = getUserInfo(uid);
        if (model == null) {
            return;
        }
        model.realname_verified = UserInfoModel.STATUS_REAL_NAME_VERIFIED;
        ContentValues info = new ContentValues();
        info.put("data", json.toJson(model));
        helper.getWritableDatabase().update(TABLE_INFO, info, "uid = ?", new String[]{uid});
    }

    private List<UserInfoModel> query(String tail) {
        List<UserInfoModel> users = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(SELECT_USERS + tail, null);
        try {
            while (cursor.moveToNext()) {
                UserInfoModel model = json.fromJson(cursor.getString(0), UserInfoModel.class);
                if (model != null) {
                    users.add(model);
                }
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
