/*
 * Holds one login-page option so it can pass between screens as a Parcel. writeToParcel and the
 * Parcel constructor move the four strings in the same order, and CREATOR rebuilds the option from
 * them.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sign-in option of the login page: its shown name, its place (level, a number; lower comes
 * first), its type (ACCT, APPLE, WECHAT, DOUYIN, VISITOR, MORE) and an optional icon URL.
 */
public class ConfigLoginOptionResModel implements Parcelable {
    public String name;
    /**
     * Kept as text, so comparing two levels as strings would put "10" before "9".
     */
    public String level;
    public String loginType;
    public String icon;

    public ConfigLoginOptionResModel() {
    }

    /**
     * Leaves icon null, so an option built here has no icon URL until one is set.
     */
    public ConfigLoginOptionResModel(String name, String level, String loginType) {
        this.name = name;
        this.level = level;
        this.loginType = loginType;
    }

    /**
     * Reads in the order writeToParcel writes, with icon last. Parcel.writeString keeps nulls, so
     * a null icon comes back as null.
     */
    protected ConfigLoginOptionResModel(Parcel in) {
        this.name = in.readString();
        this.level = in.readString();
        this.loginType = in.readString();
        this.icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.level);
        dest.writeString(this.loginType);
        dest.writeString(this.icon);
    }

    /**
     * Android looks up this static field by name when an option is unparcelled. newArray only
     * allocates, leaving null slots.
     */
    public static final Parcelable.Creator<ConfigLoginOptionResModel> CREATOR =
            new Parcelable.Creator<ConfigLoginOptionResModel>() {
                @Override
                public ConfigLoginOptionResModel createFromParcel(Parcel source) {
                    return new ConfigLoginOptionResModel(source);
                }

                @Override
                public ConfigLoginOptionResModel[] newArray(int size) {
                    return new ConfigLoginOptionResModel[size];
                }
            };
}
