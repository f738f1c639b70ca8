/*
 * Carries a renewal response across Android Parcels: an expires string plus the code, message,
 * server_message, custom_message and timestamp strings from BaseResModel. writeToParcel and the
 * Parcel constructor must handle these six strings in the same order, and CREATOR rebuilds
 * instances through that constructor. Each method first hands its arguments to PatchProxy.proxy.
 * When the result isSupported, the method returns that result instead of running its own body.
 */
package com.calvalio.common_interface.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class RenewalResModel extends BaseResModel implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String expires;

    /**
     * Returning zero tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14891, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This order is the parcel layout. The Parcel constructor reads the six strings back in
        // exactly this order, so adding or moving a field means changing both places.
        dest.writeString(this.expires);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    public RenewalResModel() {
    }

    /**
     * An absent string comes back as whatever readString returns, so fields can be null after
     * unparcelling.
     */
    public RenewalResModel(Parcel in) {
        this.expires = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    /**
     * Android uses this to unparcel. createFromParcel goes through readFromParcel to the Parcel
     * constructor, and newArray builds a RenewalResModel array of the requested size through
     * newTypedArray.
     */
    public static final Parcelable.Creator<RenewalResModel> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RenewalResModel readFromParcel(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14892, new Class[]{Parcel.class}, RenewalResModel.class);
            if (proxyResult.isSupported) {
                return (RenewalResModel) proxyResult.result;
            }
            return new RenewalResModel(source);
        }

        @Override // android.os.Parcelable.Creator
        public Object createFromParcel(Parcel source) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14894, new Class[]{Parcel.class}, Object.class);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
            return readFromParcel(source);
        }

        @Override // android.os.Parcelable.Creator
        public Object[] newArray(int size) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 14893, new Class[]{Integer.TYPE}, Object[].class);
            if (proxyResult.isSupported) {
                return (Object[]) proxyResult.result;
            }
            return newTypedArray(size);
        }

        public RenewalResModel[] newTypedArray(int size) {
            return new RenewalResModel[size];
        }
    };
}
