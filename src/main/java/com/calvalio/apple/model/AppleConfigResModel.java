/*
 * Parcelable response model carrying two client ids and a redirect URL, plus the inherited status
 * fields code, message, server_message, custom_message and timestamp. writeToParcel and the Parcel
 * constructor move these eight strings in one fixed order. CREATOR gives the system that
 * constructor for rebuilding instances.
 */
package com.calvalio.apple.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class AppleConfigResModel extends BaseResModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String apple_client_id;
    public String apple_web_client_id;
    public String redirect_url;

    @Override
    public int describeContents() {
        // Zero, because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[] {dest, new Integer(flags)}, this, changeQuickRedirect, false, 12559, new Class[] {Parcel.class, int.class}, void.class).isSupported) return;
        // The order is the contract: the Parcel constructor reads back exactly this sequence, so
        // adding or moving a field means changing both sides in step.
        dest.writeString(this.apple_client_id);
        dest.writeString(this.apple_web_client_id);
        dest.writeString(this.redirect_url);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    public AppleConfigResModel() {
    }

    /**
     * Reads in write order, with apple_client_id first and timestamp eighth; a mismatch would
     * shift every later value into the wrong field.
     */
    public AppleConfigResModel(Parcel in) {
        this.apple_client_id = in.readString();
        this.apple_web_client_id = in.readString();
        this.redirect_url = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    public static final Creator<AppleConfigResModel> CREATOR = new Creator<AppleConfigResModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AppleConfigResModel createFromParcel(Parcel source) {
            // As elsewhere, a supported PatchProxy result replaces the normal constructor call.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 12560, new Class[]{Parcel.class}, AppleConfigResModel.class); if (proxyResult.isSupported) { return (AppleConfigResModel) proxyResult.result; }
            return new AppleConfigResModel(source);
        }

        @Override
        public AppleConfigResModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new AppleConfigResModel[size];
        }
    };
}
