/*
 * Holds the captcha_key from an SMS response next to the base response fields and moves it between
 * Android components through a Parcel. writeToParcel and the Parcel constructor must handle the
 * same six strings in the same order, and CREATOR sends unparcelling to that constructor.
 */
package com.calvalio.login_failure.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class SmsResModel extends BaseResModel implements Parcelable {
    /**
     * Redirect slot read by PatchProxy.proxy: when the dispatch reports isSupported, the method
     * returns early or hands back proxy.result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String captcha_key;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 15425, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The write order is the parcel layout: captcha_key first, then the inherited code,
        // message, server_message, custom_message and timestamp. The Parcel constructor reads them
        // back in exactly this order, so adding or reordering a field means changing both places.
        dest.writeString(this.captcha_key);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when unparcelling. createFromParcel and newArray
     * hand off to the typed helpers unless the patch dispatch returns a result first.
     */
    public static final Parcelable.Creator<SmsResModel> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SmsResModel createModelFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 15426, new Class[]{Parcel.class}, SmsResModel.class);
            return proxy.isSupported ? (SmsResModel) proxy.result : new SmsResModel(in);
        }

        public SmsResModel[] newModelArray(int size) {
            return new SmsResModel[size];
        }

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 15428, new Class[]{Parcel.class}, Object.class);
            return proxy.isSupported ? proxy.result : createModelFromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 15427, new Class[]{Integer.TYPE}, Object[].class);
            return proxy.isSupported ? (Object[]) proxy.result : newModelArray(size);
        }
    };

    public SmsResModel() {
    }

    /**
     * Must mirror writeToParcel field for field; a mismatch would shift every later string into
     * the wrong field.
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
