/*
 * Carries an SMS-code response, a captcha_key plus five inherited string fields, across an Android
 * Parcel. writeToParcel writes six strings in a fixed order, and the Parcel constructor reads them
 * back in that same order, so the two lists must always change together. CREATOR sends
 * createFromParcel through fromParcel and newArray through arrayOf. Every patchable method first
 * calls PatchProxy.proxy, and when the returned result reports isSupported, that result is used
 * instead of the method's own body.
 */
package com.calvalio.phone_login.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class SmsResModel extends BaseResModel implements Parcelable {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call made by this class's own
     * methods; the Creator declares a separate one of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written first and read first; moving it in one of writeToParcel or the Parcel constructor
     * but not the other shifts every later field by one.
     */
    public String captcha_key;

    /**
     * Declared with a raw Creator type, so the overridden methods return Object and Object[]; the
     * typed helpers fromParcel and arrayOf hold the real logic and the overrides only forward to
     * them.
     */
    public static final Creator<SmsResModel> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SmsResModel fromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15880, new Class[]{Parcel.class}, SmsResModel.class);
            if (!proxy.isSupported) {
                return new SmsResModel(source);
            }
            return (SmsResModel) proxy.result;
        }

        public SmsResModel[] arrayOf(int size) {
            return new SmsResModel[size];
        }

        @Override
        public Object[] newArray(int size) {
            //返回数组
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 15881, new Class[]{Integer.TYPE}, Object[].class);
            if (!proxy.isSupported) {
                return arrayOf(size);
            }
            return (Object[]) proxy.result;
        }

        @Override
        public Object createFromParcel(Parcel source) {
            //创建实例
            //获取值放到实例里
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15882, new Class[]{Parcel.class}, Object.class);
            if (!proxy.isSupported) {
                return fromParcel(source);
            }
            return proxy.result;
        }

    };

    /**
     * Leaves captcha_key null; the Parcel constructor is the only constructor shown that fills the
     * fields.
     */
    public SmsResModel() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only plain strings are written, with no file descriptors or other
        // special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15879, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Order is captcha_key, code, message, server_message, custom_message, timestamp;
        // writeString and readString carry a null through as null, so unset fields survive the
        // round trip.
        dest.writeString(this.captcha_key);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    /**
     * Must read in exactly the write order: swapping two reads, for example code and message,
     * silently puts each value into the other's field, because a Parcel has no field names.
     */
    public SmsResModel(Parcel in) {
        this.captcha_key = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }
}
