/*
 * Carries a game's pay order as a Parcel so it can be handed between Android components with its
 * values intact. The Parcel constructor and writeToParcel must list all thirteen fields in the
 * same order and with matching types: eleven strings, plus money and game_money written with
 * writeInt and read with readInt. The getters only return the public fields, which callers may
 * also set directly.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An order the game asks to pay: the player (origin_uid, username, role), the amount in money
 * and in game currency, the game's order number, the product, the currency, the game's extra
 * data, the address the game is notified at, and the game's signature of the order.
 */
public class OrderReqModel implements Parcelable {
    public String origin_uid;
    public String username;
    public String role;
    /**
     * An int, so an order built with the empty constructor holds 0 here until it is set, never
     * null.
     */
    public int money;
    public int game_money;
    public String out_trade_no;
    public String product_id;
    public String product_name;
    public String product_desc;
    public String currency;
    public String extension_info;
    public String notify_url;
    /**
     * Travels like the other strings; this class neither makes nor checks the signature.
     */
    public String order_sign;

    public OrderReqModel() {
    }

    /**
     * Reads back in writeToParcel's order, with the two readInt calls between role and
     * out_trade_no. Moving or retyping a field on one side only would shift every later value.
     */
    protected OrderReqModel(Parcel in) {
        this.origin_uid = in.readString();
        this.username = in.readString();
        this.role = in.readString();
        this.money = in.readInt();
        this.game_money = in.readInt();
        this.out_trade_no = in.readString();
        this.product_id = in.readString();
        this.product_name = in.readString();
        this.product_desc = in.readString();
        this.currency = in.readString();
        this.extension_info = in.readString();
        this.notify_url = in.readString();
        this.order_sign = in.readString();
    }

    public String getOrigin_uid() {
        return origin_uid;
    }

    public String getUsername() {
        return username;
    }

    public String getRole() {
        return role;
    }

    public int getMoney() {
        return money;
    }

    public int getGame_money() {
        return game_money;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExtension_info() {
        return extension_info;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrder_sign() {
        return order_sign;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.origin_uid);
        dest.writeString(this.username);
        dest.writeString(this.role);
        dest.writeInt(this.money);
        dest.writeInt(this.game_money);
        dest.writeString(this.out_trade_no);
        dest.writeString(this.product_id);
        dest.writeString(this.product_name);
        dest.writeString(this.product_desc);
        dest.writeString(this.currency);
        dest.writeString(this.extension_info);
        dest.writeString(this.notify_url);
        dest.writeString(this.order_sign);
    }

    /**
     * Android finds this static field by name to rebuild the order. newArray only allocates,
     * leaving null slots.
     */
    public static final Parcelable.Creator<OrderReqModel> CREATOR = new Parcelable.Creator<OrderReqModel>() {
        @Override
        public OrderReqModel createFromParcel(Parcel source) {
            return new OrderReqModel(source);
        }

        @Override
        public OrderReqModel[] newArray(int size) {
            return new OrderReqModel[size];
        }
    };
}
