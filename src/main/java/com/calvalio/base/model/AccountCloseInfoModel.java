/*
 * Moves an account-closure notice between Android components as a Parcel. writeToParcel and the
 * Parcel constructor handle the four text fields in one fixed order, and CREATOR calls that
 * constructor to rebuild the model.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account's pending closure: when it was applied for, when it takes effect, the server time
 * of the reply and the tip to show.
 */
public class AccountCloseInfoModel implements Parcelable {
    public String apply_time;
    public String close_time;
    public String server_time;
    public String tips;

    public AccountCloseInfoModel() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them. Changing the order on one side
     * only would shift every later value into the wrong field.
     */
    protected AccountCloseInfoModel(Parcel in) {
        this.apply_time = in.readString();
        this.close_time = in.readString();
        this.server_time = in.readString();
        this.tips = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apply_time);
        dest.writeString(this.close_time);
        dest.writeString(this.server_time);
        dest.writeString(this.tips);
    }

    /**
     * Android finds this static field by name to rebuild the model. newArray only allocates, so
     * its slots start as null.
     */
    public static final Parcelable.Creator<AccountCloseInfoModel> CREATOR =
            new Parcelable.Creator<AccountCloseInfoModel>() {
                @Override
                public AccountCloseInfoModel createFromParcel(Parcel source) {
                    return new AccountCloseInfoModel(source);
                }

                @Override
                public AccountCloseInfoModel[] newArray(int size) {
                    return new AccountCloseInfoModel[size];
                }
            };
}
