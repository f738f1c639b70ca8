/*
 * Carries a response that holds is_adult and limit_message along with the inherited response
 * fields, and moves it across Android Parcels. writeToParcel writes eight strings in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two must always
 * change together. CREATOR is what the platform calls to rebuild single instances and arrays. Each
 * method that consults PatchProxy returns the proxy's result instead of running its own body when
 * that result is supported.
 */
package com.calvalio.minor_anti_pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class AntiPayResModel extends BaseResModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String is_adult;
    public String limit_message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When PatchProxy reports the call as supported, nothing at all is written here, so the
        // field order below is skipped entirely.
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 15546, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // This order is the wire format: is_adult, limit_message, then the inherited code,
        // message, server_message, custom_message, timestamp and requestId. Adding or reordering a
        // field here without the same change in the Parcel constructor shifts every later value.
        dest.writeString(this.is_adult);
        dest.writeString(this.limit_message);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
        dest.writeString(this.requestId);
    }

    public AntiPayResModel() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them, and a null written by
     * writeString reads back as null.
     */
    public AntiPayResModel(Parcel in) {
        this.is_adult = in.readString();
        this.limit_message = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
        this.requestId = in.readString();
    }

    public static final Parcelable.Creator<AntiPayResModel> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AntiPayResModel parseFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 15547, new Class[]{Parcel.class}, AntiPayResModel.class);
            if (proxy.isSupported) {
                return (AntiPayResModel) proxy.result;
            }
            AntiPayResModel target = new AntiPayResModel(in);
            return target;
        }

        public AntiPayResModel[] newTypedArray(int size) {
            return new AntiPayResModel[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15549, new Class[]{Parcel.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            // createFromParcel and newArray only forward to the typed helpers, unless PatchProxy
            // supplies a result first.
            return parseFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 15548, new Class[]{Integer.TYPE}, Object[].class);
            if (proxy.isSupported) {
                return (Object[]) proxy.result;
            }
            return newTypedArray(size);
        }
    };
}
