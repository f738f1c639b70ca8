/*
 * Makes the apply answer Parcelable so it can be handed from one screen to the next. The outer
 * model writes code, message and its Data, and Data writes tips and then voucher_no. Each Parcel
 * constructor reads the fields back in the order its writeToParcel wrote them, and each CREATOR
 * field is what Parcel uses to rebuild its type.
 */
package com.calvalio.account_unregister.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvalio.base.model.BaseResModel;

/**
 * The answer to an unregister application: the notice of the waiting period (HTML) and the
 * voucher number of the application, handed on to the ending step.
 */
public class AccountUnregisterApplyResModel extends BaseResModel implements Parcelable {

    public Data data;

    public AccountUnregisterApplyResModel() {
    }

    /**
     * Must read in the same order writeToParcel writes, since a Parcel carries no field names;
     * inherited fields other than code and message are not written, so they come back unset after
     * a trip.
     */
    protected AccountUnregisterApplyResModel(Parcel in) {
        code = in.readString();
        message = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        // A null data is written as a null marker and reads back as null.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountUnregisterApplyResModel> CREATOR = new Creator<AccountUnregisterApplyResModel>() {
        @Override
        public AccountUnregisterApplyResModel createFromParcel(Parcel source) {
            return new AccountUnregisterApplyResModel(source);
        }

        @Override
        public AccountUnregisterApplyResModel[] newArray(int size) {
            return new AccountUnregisterApplyResModel[size];
        }
    };

    public static class Data implements Parcelable {
        public String tips;
        public String voucher_no;

        public Data() {
        }

        /**
         * The order mirrors writeToParcel below: tips, then voucher_no.
         */
        protected Data(Parcel in) {
            tips = in.readString();
            voucher_no = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tips);
            dest.writeString(voucher_no);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
