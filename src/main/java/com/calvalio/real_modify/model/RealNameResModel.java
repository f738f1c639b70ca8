/*
 * Holds the server's reply to a real-name or confirmation request: the base fields code, message,
 * server_message, custom_message and timestamp, plus friendly_reminder. It also lets the whole
 * object travel in an Android Parcel. writeToParcel and the Parcel constructor must handle the six
 * strings in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.calvalio.real_modify.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class RealNameResModel extends BaseResModel implements Parcelable {

    /**
     * Passed to every PatchProxy.proxy call in this class; when a call reports isSupported, its
     * result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String friendly_reminder;

    public RealNameResModel() { }

    @Override
    public int describeContents() {
        // 0 tells Android that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false,
                17243, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This order is the parcel layout: the Parcel constructor reads the strings back in
        // exactly this order. Adding, removing or reordering a field must be done in both places,
        // or every later string lands in the wrong field.
        parcel.writeString(this.friendly_reminder);
        parcel.writeString(this.code);
        parcel.writeString(this.message);
        parcel.writeString(this.server_message);
        parcel.writeString(this.custom_message);
        parcel.writeString(this.timestamp);
    }

    public RealNameResModel(Parcel in) {
        this.friendly_reminder = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    /**
     * createFromParcel delegates to create, which calls the Parcel constructor, and newArray
     * delegates to createArray; each step first lets PatchProxy supply the result.
     */
    public static final Creator<RealNameResModel> CREATOR = new Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RealNameResModel create(Parcel parcel) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parcel}, this,
                    changeQuickRedirect, false, 17244, new Class[]{Parcel.class},
                    RealNameResModel.class);
            return patchProxyResult.isSupported ? (RealNameResModel) patchProxyResult.result : new RealNameResModel(parcel);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parcel}, this,
                    changeQuickRedirect, false, 17246, new Class[]{Parcel.class},
                    Object.class);
            return patchProxyResult.isSupported ? patchProxyResult.result : create(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{i}, this,
                    changeQuickRedirect, false, 17245, new Class[]{Integer.TYPE},
                    Object[].class);
            return patchProxyResult.isSupported ? (Object[]) patchProxyResult.result : createArray(i);
        }

        public RealNameResModel[] createArray(int i) {
            return new RealNameResModel[i];
        }
    };

}
