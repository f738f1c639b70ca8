/*
 * Carries an account-protection response (phone, email and password strings plus the status
 * strings inherited from BaseResModel) and moves it across an Android Parcel. writeToParcel writes
 * eight strings in a fixed order, and the Parcel constructor reads them back in that same order,
 * so the two must always be changed together. CREATOR rebuilds single instances and arrays for the
 * Parcelable machinery. Each patched method first asks PatchProxy; when the result reports
 * isSupported, its value is used and the normal body is skipped.
 */
package com.calvalio.account_protect.mvp.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class AccountProtectResModle extends BaseResModel implements Parcelable {

    public String acct_tel;
    public String acct_email;
    public String acct_pwd;

    @Override
    public int describeContents() {
        return 0;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // When the proxy reports isSupported, the method returns before writing anything, so the
        // parcel receives none of the eight strings.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 12082, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Write order is tel, email, pwd, then code, message, server_message, custom_message,
        // timestamp. The constructor below must read in exactly this order, or values silently
        // land in the wrong fields.
        dest.writeString(this.acct_tel);
        dest.writeString(this.acct_email);
        dest.writeString(this.acct_pwd);

        // These five fields come from BaseResModel and travel in the same parcel after the three
        // account fields.
        dest.writeString(this.code);
        dest.writeString(this.message);
        dest.writeString(this.server_message);
        dest.writeString(this.custom_message);
        dest.writeString(this.timestamp);
    }

    public AccountProtectResModle() {
    }

    /**
     * Reads the eight strings in write order. Parcel.readString returns null where writeString
     * stored null, so unset fields come back as null.
     */
    public AccountProtectResModle(Parcel in) {
        this.acct_tel = in.readString();
        this.acct_email = in.readString();
        this.acct_pwd = in.readString();

        this.code = in.readString();
        this.message = in.readString();
        this.server_message = in.readString();
        this.custom_message = in.readString();
        this.timestamp = in.readString();
    }

    /**
     * Declared with a raw Creator, so createFromParcel and newArray return Object types. The typed
     * helpers parseFromParcel and newTypedArray do the actual construction.
     */
    public static final Parcelable.Creator<AccountProtectResModle> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public AccountProtectResModle parseFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 12083, new Class[]{Parcel.class}, AccountProtectResModle.class);
            if (result.isSupported) {
                return (AccountProtectResModle) result.result;
            }
            return new AccountProtectResModle(source);
        }

        @Override
        public Object createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 12085, new Class[]{Parcel.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            // Delegates to parseFromParcel, which has its own proxy check before falling through
            // to the Parcel constructor.
            return parseFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 12084, new Class[]{Integer.TYPE}, Object[].class);
            if (result.isSupported) {
                return (Object[]) result.result;
            }
            // newTypedArray returns an array of the requested size with every slot null.
            return newTypedArray(size);
        }

        public AccountProtectResModle[] newTypedArray(int size) {
            return new AccountProtectResModle[size];
        }

    };
}
