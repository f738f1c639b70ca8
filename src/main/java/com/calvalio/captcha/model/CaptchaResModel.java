package com.calvalio.captcha.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvalio.base.model.BaseResModel;

/**
 * A captcha the server started: its kind (captcha_type "1", "2", "geetest" or "img") and what the
 * captcha page needs for it. "1" and "geetest" carry the geetest challenge and gt (with
 * gt_user_id and gs for "1"), "2" the address of the picture check (url) and its image_token, and
 * "img" the image_token of the picture the image captcha screen loads.
 */
public class CaptchaResModel extends BaseResModel implements Parcelable {
    public String captcha_type;
    public String challenge;
    public String gt;
    public String gt_user_id;
    public String gs;
    public String url;
    public String image_token;

    public CaptchaResModel() {
    }

    protected CaptchaResModel(Parcel in) {
        captcha_type = in.readString();
        challenge = in.readString();
        gt = in.readString();
        gt_user_id = in.readString();
        gs = in.readString();
        url = in.readString();
        image_token = in.readString();
        code = in.readString();
        message = in.readString();
        server_message = in.readString();
        custom_message = in.readString();
        timestamp = in.readString();
        requestId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(captcha_type);
        dest.writeString(challenge);
        dest.writeString(gt);
        dest.writeString(gt_user_id);
        dest.writeString(gs);
        dest.writeString(url);
        dest.writeString(image_token);
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(server_message);
        dest.writeString(custom_message);
        dest.writeString(timestamp);
        dest.writeString(requestId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptchaResModel> CREATOR = new Creator<CaptchaResModel>() {
        @Override
        public CaptchaResModel createFromParcel(Parcel in) {
            return new CaptchaResModel(in);
        }

        @Override
        public CaptchaResModel[] newArray(int size) {
            return new CaptchaResModel[size];
        }
    };
}
