/*
 * Makes the init answer Parcelable so it can ride as a route argument. The outer model writes
 * code, message and Data. Data writes its two strings and then its two nested parcelables,
 * UserInfo and AgreementInfo, each of which writes two strings. Every Parcel constructor reads
 * fields in exactly the order its writeToParcel writes them, and each CREATOR rebuilds its type
 * from a Parcel.
 */
package com.calvalio.account_unregister.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvalio.base.model.BaseResModel;

/**
 * The answer to the unregister init request: whether the account may be closed, the notice shown
 * before applying, the contacts a code can be sent to and the agreement to accept. It travels
 * between the steps of the flow as a route argument.
 */
public class AccountUnregisterInitResModel extends BaseResModel implements Parcelable {

    public Data data;

    public AccountUnregisterInitResModel() {
    }

    /**
     * Reads back what writeToParcel wrote, in the same order; inherited fields other than code and
     * message are not part of the parcel and come back unset.
     */
    protected AccountUnregisterInitResModel(Parcel in) {
        code = in.readString();
        message = in.readString();
        // The class loader of Data lets the parcel find Data's CREATOR; a null data reads back as
        // null.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccountUnregisterInitResModel> CREATOR = new Creator<AccountUnregisterInitResModel>() {
        @Override
        public AccountUnregisterInitResModel createFromParcel(Parcel source) {
            return new AccountUnregisterInitResModel(source);
        }

        @Override
        public AccountUnregisterInitResModel[] newArray(int size) {
            return new AccountUnregisterInitResModel[size];
        }
    };

    /** enabled is "true" when the account may apply; tips is HTML. */
    public static class Data implements Parcelable {
        public String enabled;
        public String tips;
        public UserInfo user_info;
        public AgreementInfo agreement_info;

        public Data() {
        }

        /**
         * Strings come first, then the two nested objects, matching writeToParcel; swapping any
         * two reads would misplace values, since a Parcel has no field names.
         */
        protected Data(Parcel in) {
            enabled = in.readString();
            tips = in.readString();
            // Each nested read uses its own type's class loader; a null user_info or
            // agreement_info survives the trip as null.
            user_info = in.readParcelable(UserInfo.class.getClassLoader());
            agreement_info = in.readParcelable(AgreementInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(enabled);
            dest.writeString(tips);
            dest.writeParcelable(user_info, flags);
            dest.writeParcelable(agreement_info, flags);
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

    /** The account's contacts as the server shows them (masked); empty when there is none. */
    public static class UserInfo implements Parcelable {
        public String mobile;
        public String email;

        public UserInfo() {
        }

        /**
         * Reads mobile, then email, the order written below.
         */
        protected UserInfo(Parcel in) {
            mobile = in.readString();
            email = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mobile);
            dest.writeString(email);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel looks this field up when Data rebuilds user_info.
         */
        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel source) {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }

    /** The unregister agreement; both parts are HTML. */
    public static class AgreementInfo implements Parcelable {
        public String agreement_title;
        public String agreement_content;

        public AgreementInfo() {
        }

        /**
         * Reads title, then content, the order written below.
         */
        protected AgreementInfo(Parcel in) {
            agreement_title = in.readString();
            agreement_content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(agreement_title);
            dest.writeString(agreement_content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel looks this field up when Data rebuilds agreement_info.
         */
        public static final Creator<AgreementInfo> CREATOR = new Creator<AgreementInfo>() {
            @Override
            public AgreementInfo createFromParcel(Parcel source) {
                return new AgreementInfo(source);
            }

            @Override
            public AgreementInfo[] newArray(int size) {
                return new AgreementInfo[size];
            }
        };
    }
}
