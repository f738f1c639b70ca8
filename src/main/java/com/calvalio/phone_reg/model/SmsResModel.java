/*
 * Holds the reply to a request for an SMS code. It carries captcha_key plus the status fields it
 * inherits from BaseResModel: code, message, server_message, custom_message and timestamp. The
 * presenter fills it by JSON parsing. Between Android components it is passed by Parcel:
 * writeToParcel writes it and CREATOR rebuilds it through the Parcel constructor. Each overridden
 * method first offers the call to PatchProxy and skips its own body when the proxy reports that it
 * handled the call.
 */
package com.calvalio.phone_reg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class SmsResModel extends BaseResModel implements Parcelable {

    /**
     * Static hook read by every PatchProxy.proxy call in this class; the CREATOR below has its own
     * separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public SmsResModel() {
    }

    /**
     * Filled from the JSON field of the same name in the send reply; it is the only field not
     * inherited from BaseResModel.
     */
    public String captcha_key;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the proxy handles the call, nothing is written to dest.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15985,
                new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        // Six strings in a fixed order. Parcel stores no field names, so the Parcel constructor
        // must read them in exactly this order; swapping two writes would, for example, land
        // message in code.
        dest.writeString(this.captcha_key);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    /**
     * Mirrors writeToParcel read for read; a string written as null comes back as null.
     */
    public SmsResModel(Parcel in) {

        captcha_key = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    /**
     * Raw Creator. createFromParcel goes through parseParcel to the Parcel constructor, and
     * newArray goes through createArray; the proxy can replace any of these steps.
     */
    public static final Creator<SmsResModel> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SmsResModel parseParcel(Parcel parcel) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false,
                    15986, new Class[]{Parcel.class}, SmsResModel.class);
            if (proxyResult.isSupported) {
                return (SmsResModel) proxyResult.result;
            }
            return new SmsResModel(parcel);
        }

        @Override
        public Object createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false,
                    15988, new Class[]{Parcel.class}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            return parseParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(size)}, this,
                    changeQuickRedirect, false, 15987, new Class[]{int.class}, Object[].class);
            if (proxyResult.isSupported) {
                return (Object[]) proxyResult.result;
            }
            return createArray(size);
        }

        public SmsResModel[] createArray(int size) {
            return new SmsResModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }


}
