/*
 * Carries a logged-in user's account data, mostly as public strings, and moves it across Android
 * Parcels and clones. writeToParcel writes every field in one fixed order, including the code,
 * message, server_message, custom_message, timestamp and requestId fields of BaseResModel. The
 * Parcel constructor (used by CREATOR) and readFromParcel read them back in that same order, so
 * the three lists must change together. clone goes through cloneInternal to the superclass clone.
 * Nearly every method first calls PatchProxy.proxy with changeQuickRedirect; when the result
 * isSupported, that result replaces the method's own body.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class UserInfoModel extends BaseResModel implements Parcelable, Cloneable {

    /**
     * Shared by all instances and read by every PatchProxy.proxy call in the model's own methods;
     * the CREATOR's proxy calls use the creator's own field of the same name instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String uid;
    public String access_key;
    public String expires;
    public String renewal_expires;
    public String backup_server;
    public String h5_paid_download;
    public String h5_paid_download_sign;
    public String uname;
    public String face;
    public String s_face;
    public String sex;
    public String sign;
    public String tel_status;
    public String answer_status;
    public String remind_status;

    public static final String STATUS_REAL_NAME_VERIFIED = "0";//0:已实名认证
    public static final String STATUS_REAL_NAME_INVALID = "1";//1:未实名认证
    public static final String STATUS_REAL_NAME_PENDING = "2";//2:实名认证中

    /**
     * The initializer runs in both constructors, so a new empty model starts as "0". The Parcel
     * constructor and readFromParcel then overwrite it with whatever was written, null included.
     */
    public String realname_verified = STATUS_REAL_NAME_VERIFIED; // 0:已实名认证,1:未实名认证,2:实名认证中
    public String auth_name;
    public String feign_token;
    public String friendly_reminder;
    public String login_time;
    public String last_login;
    public String username;
    public String openId;
    public String login_type;
    public String h5_paid_download_sameSign;
    public String game_open_id;
    /**
     * The only primitive field; it travels through the parcel as one byte, 1 for true and 0 for
     * false.
     */
    public boolean game_open_id_enable;
    public String isAutoLogin; // 本次登录是否自动登录
    public String isReg;
    public String isCacheLogin; // 本次是否使用本地缓存登录
    public String is_new;
    public String is_new_bind;

    public String success_toast;
    public AccountCloseInfoModel account_close_info;
    public AntiAddictionInfoModel anti_addiction_info;

    public UserInfoModel() {
    }

    @Override
    public int describeContents() {
        // Reports no special contents, so the parcel is treated as plain data.
        return 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A supported patch result is returned as is; otherwise cloneInternal makes the copy, so
        // both methods share one copy path.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13342,
                new Class[0], Object.class);
        return result.isSupported ? result.result : cloneInternal();
    }

    /**
     * Refills this existing instance, field for field like the Parcel constructor. If a patch
     * handles the call, nothing is read and this method does not advance the parcel.
     */
    public void readFromParcel(Parcel in) {
        if (PatchProxy.proxy(new Object[] { in }, this, changeQuickRedirect, false, 13340,
                new Class[] { Parcel.class }, void.class).isSupported)
            return;
        this.uid = in.readString();
        this.access_key = in.readString();
        this.expires = in.readString();
        this.renewal_expires = in.readString();
        this.backup_server = in.readString();
        this.h5_paid_download = in.readString();
        this.h5_paid_download_sign = in.readString();
        this.uname = in.readString();
        this.face = in.readString();
        this.s_face = in.readString();
        this.sex = in.readString();
        this.sign = in.readString();
        this.tel_status = in.readString();
        this.answer_status = in.readString();
        this.remind_status = in.readString();
        this.realname_verified = in.readString();
        this.auth_name = in.readString();
        this.feign_token = in.readString();
        // openId comes before friendly_reminder here and in writeToParcel, unlike the declaration
        // order; it is the wire order, not the field order, that must match.
        this.openId = in.readString();
        this.friendly_reminder = in.readString();
        // Each nested model is read with its own class's loader so the stored class can be
        // resolved; a null written by writeParcelable comes back as null.
        this.account_close_info = in.readParcelable(AccountCloseInfoModel.class.getClassLoader());
        this.anti_addiction_info = in.readParcelable(AntiAddictionInfoModel.class.getClassLoader());
        this.login_time = in.readString();
        this.last_login = in.readString();
        this.username = in.readString();
        this.login_type = in.readString();
        this.h5_paid_download_sameSign = in.readString();
        // These six values belong to BaseResModel and sit in the middle of the stream, between
        // h5_paid_download_sameSign and game_open_id.
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
        this.requestId = in.readString();
        this.game_open_id = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.game_open_id_enable = in.readByte() == 0 ? false : true;
        this.isAutoLogin = in.readString();
        this.isReg = in.readString();
        this.isCacheLogin = in.readString();
        this.is_new = in.readString();
        this.is_new_bind = in.readString();
        this.success_toast = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If the patch result isSupported, the method returns before writing any field.
        if (PatchProxy.proxy(new Object[] { dest, new Integer(flags) }, this, changeQuickRedirect, false, 13339,
                new Class[] { Parcel.class, int.class }, void.class).isSupported)
            return;
        // This write sequence is the wire format: the n-th value written here is the n-th value
        // read in readFromParcel and the Parcel constructor. Adding a field means adding it at the
        // same position in all three.
        dest.writeString(this.uid);
        dest.writeString(this.access_key);
        dest.writeString(this.expires);
        dest.writeString(this.renewal_expires);
        dest.writeString(this.backup_server);
        dest.writeString(this.h5_paid_download);
        dest.writeString(this.h5_paid_download_sign);
        dest.writeString(this.uname);
        dest.writeString(this.face);
        dest.writeString(this.s_face);
        dest.writeString(this.sex);
        dest.writeString(this.sign);
        dest.writeString(this.tel_status);
        dest.writeString(this.answer_status);
        dest.writeString(this.remind_status);
        dest.writeString(this.realname_verified);
        dest.writeString(this.auth_name);
        dest.writeString(this.feign_token);
        dest.writeString(this.openId);
        dest.writeString(this.friendly_reminder);
        // flags is passed on unchanged, so the nested models are written in the same context as
        // this one.
        dest.writeParcelable(this.account_close_info, flags);
        dest.writeParcelable(this.anti_addiction_info, flags);
        dest.writeString(this.login_time);
        dest.writeString(this.last_login);
        dest.writeString(this.username);
        dest.writeString(this.login_type);
        dest.writeString(this.h5_paid_download_sameSign);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
        dest.writeString(this.requestId);
        dest.writeString(this.game_open_id);
        dest.writeByte((byte) (this.game_open_id_enable ? 1 : 0));
        dest.writeString(this.isAutoLogin);
        dest.writeString(this.isReg);
        dest.writeString(this.isCacheLogin);
        dest.writeString(this.is_new);
        dest.writeString(this.is_new_bind);
        dest.writeString(this.success_toast);
    }

    // clone
    public UserInfoModel cloneInternal() throws CloneNotSupportedException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13341,
                new Class[0], UserInfoModel.class);
        // Without a patch, the copy comes from the superclass clone. The class implements
        // Cloneable, so reaching Object.clone does not throw CloneNotSupportedException.
        return result.isSupported ? (UserInfoModel) result.result : (UserInfoModel) super.clone();
    }

    // CREATOR
    public static final Parcelable.Creator<UserInfoModel> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] { in }, this, changeQuickRedirect, false, 13345,
                    new Class[] { Parcel.class }, Object.class);
            // Falls back to createFromParcelInternal, which builds a fresh model through the
            // Parcel constructor rather than readFromParcel.
            return result.isSupported ? result.result : createFromParcelInternal(in);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] { new Integer(size) }, this,
                    changeQuickRedirect, false, 13344, new Class[] { int.class }, Object[].class);
            return result.isSupported ? (Object[]) result.result : newArrayInternal(size);
        }

        // createFromParcel
        private UserInfoModel createFromParcelInternal(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] { in }, this, changeQuickRedirect, false, 13343,
                    new Class[] { Parcel.class }, UserInfoModel.class);
            return result.isSupported ? (UserInfoModel) result.result : new UserInfoModel(in);
        }

        // newArray
        private UserInfoModel[] newArrayInternal(int size) {
            // Unlike the other creator methods, this one has no patch check; the array elements
            // start as null.
            return new UserInfoModel[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Unlike readFromParcel, it runs no patch
     * check. Field initializers such as the realname_verified default run before these reads
     * replace them.
     */
    public UserInfoModel(Parcel in) {
        this.uid = in.readString();
        this.access_key = in.readString();
        this.expires = in.readString();
        this.renewal_expires = in.readString();
        this.backup_server = in.readString();
        this.h5_paid_download = in.readString();
        this.h5_paid_download_sign = in.readString();
        this.uname = in.readString();
        this.face = in.readString();
        this.s_face = in.readString();
        this.sex = in.readString();
        this.sign = in.readString();
        this.tel_status = in.readString();
        this.answer_status = in.readString();
        this.remind_status = in.readString();
        this.realname_verified = in.readString();
        this.auth_name = in.readString();
        this.feign_token = in.readString();
        this.openId = in.readString();
        this.friendly_reminder = in.readString();
        this.account_close_info = in.readParcelable(AccountCloseInfoModel.class.getClassLoader());
        this.anti_addiction_info = in.readParcelable(AntiAddictionInfoModel.class.getClassLoader());
        this.login_time = in.readString();
        this.last_login = in.readString();
        this.username = in.readString();
        this.login_type = in.readString();
        this.h5_paid_download_sameSign = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
        this.requestId = in.readString();
        this.game_open_id = in.readString();
        this.game_open_id_enable = in.readByte() != 0;
        this.isAutoLogin = in.readString();
        this.isReg = in.readString();
        this.isCacheLogin = in.readString();
        this.is_new = in.readString();
        this.is_new_bind = in.readString();
        this.success_toast = in.readString();
    }

}
