package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The anti-addiction part of a login reply, kept with the user. The code reads none of its
 * values, so it carries none; it still travels inside the user's Parcel.
 */
public class AntiAddictionInfoModel implements Parcelable {

    public AntiAddictionInfoModel() {
    }

    protected AntiAddictionInfoModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AntiAddictionInfoModel> CREATOR =
            new Parcelable.Creator<AntiAddictionInfoModel>() {
                @Override
                public AntiAddictionInfoModel createFromParcel(Parcel source) {
                    return new AntiAddictionInfoModel(source);
                }

                @Override
                public AntiAddictionInfoModel[] newArray(int size) {
                    return new AntiAddictionInfoModel[size];
                }
            };
}
