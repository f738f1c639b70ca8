package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a captcha page: which captcha was shown (captcha_type: "geetest", "img", ...),
 * the image-captcha answer (code, captcha) or the geetest answer (challenge, validate, seccode),
 * and the token the captcha was issued with.
 */
public class CaptchaH5Model implements Parcelable {
    public String captcha_type;
    public String code;
    public String captcha;
    public String challenge;
    public String validate;
    public String seccode;
    public String ctoken;

    public CaptchaH5Model() {
    }

    protected CaptchaH5Model(Parcel in) {
        this.captcha_type = in.readString();
        this.code = in.readString();
        this.captcha = in.readString();
        this.challenge = in.readString();
        this.validate = in.readString();
        this.seccode = in.readString();
        this.ctoken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.captcha_type);
        dest.writeString(this.code);
        dest.writeString(this.captcha);
        dest.writeString(this.challenge);
        dest.writeString(this.validate);
        dest.writeString(this.seccode);
        dest.writeString(this.ctoken);
    }

    public static final Parcelable.Creator<CaptchaH5Model> CREATOR = new Parcelable.Creator<CaptchaH5Model>() {
        @Override
        public CaptchaH5Model createFromParcel(Parcel source) {
            return new CaptchaH5Model(source);
        }

        @Override
        public CaptchaH5Model[] newArray(int size) {
            return new CaptchaH5Model[size];
        }
    };
}
