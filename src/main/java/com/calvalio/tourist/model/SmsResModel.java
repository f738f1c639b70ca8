/*
 * Carries the reply to a one-time-code send request and moves it between Android components as a
 * Parcel. writeToParcel writes captcha_key and then the inherited code, message, server_message,
 * custom_message and timestamp strings. The Parcel constructor reads them back in that same order,
 * so the two lists must always change together. CREATOR rebuilds instances through that
 * constructor.
 */
package com.calvalio.tourist.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class SmsResModel extends BaseResModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String captcha_key;

    public SmsResModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy.proxy reports the call as supported, the method returns here and nothing
        // is written to dest.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17804, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(captcha_key);
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(server_message);
        dest.writeString(custom_message);
        dest.writeString(timestamp);

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding a field on only one
     * side shifts every later string into the wrong field.
     */
    public SmsResModel(Parcel in) {
        captcha_key = in.readString();
        code = in.readString();
        message = in.readString();
        server_message = in.readString();
        custom_message = in.readString();
        timestamp = in.readString();
    }

    /**
     * createFromParcel and newArray run the PatchProxy check first and otherwise fall through to
     * createModel and newModelArray.
     */
    public static final Parcelable.Creator<SmsResModel> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SmsResModel createModel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 17805, new Class[]{Parcel.class}, SmsResModel.class);
            if (proxy.isSupported) {
                return (SmsResModel) proxy.result;
            }
            // Building goes through the Parcel constructor, so the read order above decides what
            // each field receives.
            return new SmsResModel(source);
        }

        // Returns an array of the requested size whose slots are all null.
        public SmsResModel[] newModelArray(int size) {
            return new SmsResModel[size];
        }

        @Override
        public Object[] newArray(int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 17806, new Class[]{Integer.TYPE}, Object[].class);
            if (proxy.isSupported) {
                return (Object[]) proxy.result;
            }
            return newModelArray(i);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 17807, new Class[]{Parcel.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return createModel(parcel);
        }
    };
}
