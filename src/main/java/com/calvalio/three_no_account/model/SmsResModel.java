/*
 * Holds the reply to a one-time-code request: a captcha_key plus the code and message fields
 * inherited from BaseResModel, in a form that can pass through an Android Parcel. writeToParcel
 * writes six strings and the Parcel constructor reads them back in the same order, so the two must
 * always be changed together. CREATOR rebuilds instances: createFromParcel goes through readModel
 * to that constructor, and newArray goes through newModelArray. Every method first calls
 * PatchProxy, and when the proxy reports the call as supported, its result is used instead of the
 * method body.
 */
package com.calvalio.three_no_account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class SmsResModel extends BaseResModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled from the reply JSON by the presenter's parser; the presenter's bindPhone later sends
     * a value under this same key name.
     */
    public String captcha_key;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, flags}, this, changeQuickRedirect, false, 17732, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This order is the Parcel layout: captcha_key comes first, then the five inherited
        // fields. A different order here would shift every value into the wrong field on read.
        dest.writeString(this.captcha_key);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SmsResModel() {
    }

    /**
     * Reads exactly the order writeToParcel wrote. A field added on only one side would misalign
     * all the reads after it.
     */
    public SmsResModel(Parcel in) {
        this.captcha_key = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    public static final Parcelable.Creator<SmsResModel> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SmsResModel readModel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 17733, new Class[]{Parcel.class}, SmsResModel.class);
            if (patchProxyResult.isSupported) {
                return (SmsResModel) patchProxyResult.result;
            }
            // Builds the model with the Parcel constructor, so both creation paths share one read
            // order.
            return new SmsResModel(source);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult2 = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 17735, new Class[]{Parcel.class}, Object.class);
            if (patchProxyResult2.isSupported) {
                return patchProxyResult2.result;
            }
            // Delegates to readModel when the proxy does not handle the call.
            return readModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 17734, new Class[]{Integer.TYPE}, Object[].class);
            if (patchProxyResult.isSupported) {
                return (Object[]) patchProxyResult.result;
            }
            // Returns a typed SmsResModel array of the requested size, with every slot null.
            return newModelArray(size);
        }

        public SmsResModel[] newModelArray(int size) {
            return new SmsResModel[size];
        }
    };
}
