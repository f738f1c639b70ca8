/*
 * Carries a password-change response through Android Parcels, holding only the five string fields
 * inherited from BaseResModel. writeToParcel and the Parcel constructor must handle code, message,
 * server_message, custom_message and timestamp in the same order, because a Parcel stores values
 * by position and not by name. CREATOR rebuilds instances through that constructor.
 */
package com.calvalio.pwd_modify.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ModifyPwdResModel extends BaseResModel implements Parcelable {
    /**
     * Every method here passes this to PatchProxy.proxy. When the result reports isSupported, the
     * method returns or uses that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<ModifyPwdResModel> CREATOR =  new Parcelable.Creator<ModifyPwdResModel>() {

        @Override
        public ModifyPwdResModel createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false,
                    17159, new Class[]{Parcel.class}, ModifyPwdResModel.class);
            if (patchProxyResult.isSupported) {
                return (ModifyPwdResModel) patchProxyResult.result;
            }
            return new ModifyPwdResModel(source);
        }

        @Override
        public ModifyPwdResModel[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ModifyPwdResModel[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17158,
                new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    public ModifyPwdResModel() {
    }

    public ModifyPwdResModel(Parcel in) {
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
