/*
 * Wraps a QR login response that carries a UserInfoModel as data, alongside a request id and an
 * sdk_type string, on top of the BaseResModel fields.
 */
package com.briviza.model;

import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;

public class LoginQRUserInfoResp extends BaseResModel {
    public UserInfoModel data;
    public String request_id;
    public String sdk_type;

    public UserInfoModel getData() {
        return data;
    }

    public String getRequest_id() {
        return request_id;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setData(UserInfoModel data) {
        this.data = data;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    @Override
    public String toString() {
        // Quotes request_id and sdk_type but prints data through its own toString, so a null data
        // shows as bare null. The inherited fields are left out.
        return "LoginQRUserInfoResp{" +
                "request_id='" + request_id + '\'' +
                ", sdk_type='" + sdk_type + '\'' +
                ", data=" + data +
                '}';
    }
}
