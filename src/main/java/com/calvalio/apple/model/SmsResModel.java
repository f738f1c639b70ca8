/*
 * Parcelable reply to an SMS code request: captcha_key plus the inherited code, message,
 * server_message, custom_message and timestamp, written and read as six strings in one order. The
 * activity takes captcha_key from it on success and shows custom_message on failure.
 */
package com.calvalio.apple.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class SmsResModel  extends BaseResModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String captcha_key;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[] {dest, new Integer(flags)}, this, changeQuickRedirect, false, 12563, new Class[] {Parcel.class, int.class}, void.class).isSupported) return;
        // captcha_key goes first and must be read first in the Parcel constructor; the five
        // inherited fields follow in the same order on both sides.
        dest.writeString(this.captcha_key);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    public SmsResModel() {
    }

    public SmsResModel(Parcel in) {
        // Mirrors writeToParcel string for string; reading one out of order would put, say, the
        // code into captcha_key.
        this.captcha_key = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    public static final Creator<SmsResModel> CREATOR = new Creator<SmsResModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public SmsResModel createFromParcel(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 12564, new Class[]{Parcel.class}, SmsResModel.class); if (proxyResult.isSupported) { return (SmsResModel) proxyResult.result; }
            return new SmsResModel(source);
        }

        @Override
        public SmsResModel[] newArray(int size) {
            // Returns an array of nulls of the given size for the system to fill.
            return new SmsResModel[size];
        }
    };
}
