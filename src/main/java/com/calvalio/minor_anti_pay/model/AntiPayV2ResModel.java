/*
 * Holds a pay-check verdict (can_pay, limit_type, pop_msg, show_pop) plus the trace_id, data and
 * response fields inherited from BaseResPayModel, and flattens it into an Android Parcel. Booleans
 * travel as single bytes, data travels as a nested Parcelable, and everything else travels as
 * strings. The Parcel constructor must mirror writeToParcel's order field for field. CREATOR
 * rebuilds instances and arrays, and every method that consults PatchProxy returns the proxy's
 * result instead when that result is supported.
 */
package com.calvalio.minor_anti_pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResPayModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class AntiPayV2ResModel extends BaseResPayModel<AntiPayV2ResModel> implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean can_pay;
    public String limit_type;
    public String pop_msg;
    public boolean show_pop;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 15550, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Booleans are written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.can_pay ? (byte) 1 : (byte) 0);
        dest.writeString(this.limit_type);
        dest.writeString(this.pop_msg);
        dest.writeByte(this.show_pop ? (byte) 1 : (byte) 0);
        // No requestId is written here. The inherited fields sent are trace_id, data, code,
        // message, server_message, custom_message and timestamp, in that order.
        dest.writeString(this.trace_id);
        // writeParcelable records data's class name before its contents, so the reading side needs
        // a class loader that can load that class.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    public AntiPayV2ResModel() {
    }

    public AntiPayV2ResModel(Parcel in) {
        this.can_pay = in.readByte() != 0;
        this.limit_type = in.readString();
        this.pop_msg = in.readString();
        this.show_pop = in.readByte() != 0;
        this.trace_id = in.readString();
        // Uses this class's loader to resolve the class of data, and a null written for data reads
        // back as null.
        this.data = in.readParcelable(AntiPayV2ResModel.class.getClassLoader());
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    public static final Parcelable.Creator<AntiPayV2ResModel> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AntiPayV2ResModel parseFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 15551, new Class[]{Parcel.class}, AntiPayV2ResModel.class);
            if (proxy.isSupported) {
                return (AntiPayV2ResModel) proxy.result;
            }
            AntiPayV2ResModel target = new AntiPayV2ResModel(in);
            return target;
        }

        public AntiPayV2ResModel[] newTypedArray(int size) {
            return new AntiPayV2ResModel[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            // As in the other methods, a supported PatchProxy result replaces the normal
            // delegation to parseFromParcel.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 15553, new Class[]{Parcel.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return parseFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 15552, new Class[]{Integer.TYPE}, Object[].class);
            if (proxy.isSupported) {
                return (Object[]) proxy.result;
            }
            return newTypedArray(size);
        }
    };
}
