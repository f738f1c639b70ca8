/*
 * Holds the outcome of a real-name request as a parcelable model. It adds friendly_reminder to the
 * code, message, server_message, custom_message and timestamp fields inherited from BaseResModel.
 * The presenter fills it from server JSON, or by hand for local errors, and it can be passed
 * through a Parcel. Every method here first hands its arguments to PatchProxy.proxy and returns
 * that result when isSupported is set; otherwise it runs its own body.
 */
package com.calvalio.real.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class RealNameResModel extends BaseResModel implements Parcelable
{

    /**
     * Builds instances for Parcelable: createFromParcel goes through createModel to the Parcel
     * constructor, and newArray goes through newModelArray to a plain array of the requested
     * length.
     */
    public static final Creator<RealNameResModel> CREATOR =  new Creator<RealNameResModel>() {
        public RealNameResModel createFromParcel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 17186,
                    new Class[]{Parcel.class}, Object.class);
            if (result.isSupported) {
                return (RealNameResModel) result.result;
            }
            return createModel(parcel);
        }

        public RealNameResModel createModel(Parcel parcel) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 17184,
                    new Class[]{Parcel.class}, RealNameResModel.class);
            if (result.isSupported) {
                return (RealNameResModel) result.result;
            }
            return new RealNameResModel(parcel);
        }

        public RealNameResModel[] newArray(int i) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false,
                    17185, new Class[]{int.class}, Object[].class);
            if (result.isSupported) {
                return (RealNameResModel[]) result.result;
            }
            return newModelArray(i);
        }

        public RealNameResModel[] newModelArray(int i) {
            return new RealNameResModel[i];
        }
    };
    public String friendly_reminder;

    public RealNameResModel()
    {
    }

    /**
     * Returns 0 because only strings are written, so there are no file descriptors to flag.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes six strings in a fixed order, the own field first and then the five inherited ones.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 17183, new Class[]{
                    Parcel.class, Integer.TYPE
                }, Void.TYPE).isSupported)
        {
            return;
        }
        else
        {
            // The Parcel constructor reads these back in exactly this order. Adding or moving a
            // field means changing both places together, or every later field shifts by one.
            parcel.writeString(friendly_reminder);
            parcel.writeString(super.code);
            parcel.writeString(super.message);
            parcel.writeString(super.server_message);
            parcel.writeString(super.custom_message);
            parcel.writeString(super.timestamp);
            return;
        }
    }

    public RealNameResModel(Parcel parcel)
    {
        friendly_reminder = parcel.readString();
        super.code = parcel.readString();
        super.message = parcel.readString();
        super.server_message = parcel.readString();
        super.custom_message = parcel.readString();
        super.timestamp = parcel.readString();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
