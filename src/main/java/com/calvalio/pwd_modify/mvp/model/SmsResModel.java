/*
 * Carries an SMS verification-code response across Parcels: three code-specific strings plus the
 * five status strings from BaseResModel. writeToParcel writes captcha_key, verify_tkt and
 * verify_tkt_type first and then the base fields, and the Parcel constructor reads them back in
 * exactly that order. Adding a field therefore means inserting it at the same position in both.
 * CREATOR builds instances through that constructor unless PatchProxy supplies a result.
 */
package com.calvalio.pwd_modify.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * 获取短信验证码 Model
 */
public class SmsResModel extends BaseResModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<SmsResModel> CREATOR =  new Parcelable.Creator<SmsResModel>() {

        @Override
        public SmsResModel createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false,
                    17163, new Class[]{Parcel.class}, SmsResModel.class);
            // When PatchProxy reports the call as handled, its result object is returned as the
            // new instance and the Parcel is not read here.
            if (patchProxyResult.isSupported) {
                return (SmsResModel) patchProxyResult.result;
            }
            return new SmsResModel(source);
        }

        @Override
        public SmsResModel[] newArray(int size) {
            return new SmsResModel[size];
        }
    };
    /**
     * 验证码 key
     */
    public String captcha_key;
    /**
     * 验证码 验证 key
     */
    public String verify_tkt;
    /**
     * 验证码类型
     */
    public String verify_tkt_type;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17162,
                new Class[]{Parcel.class, int.class}, void.class).isSupported) {
            return;
        }
        dest.writeString(this.captcha_key);
        dest.writeString(this.verify_tkt);
        dest.writeString(this.verify_tkt_type);
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    /**
     * Leaves every field null, the inherited ones included.
     */
    public SmsResModel() {
    }

    /**
     * Eight readString calls match writeToParcel's eight writes one for one, and a null that was
     * written comes back as null.
     */
    public SmsResModel(Parcel in) {
        this.captcha_key = in.readString();
        this.verify_tkt = in.readString();
        this.verify_tkt_type = in.readString();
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
