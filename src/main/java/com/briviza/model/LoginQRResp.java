/*
 * Wraps a QR login response: the BaseResModel fields plus a request id and a nested LoginQRBean
 * payload.
 */
package com.briviza.model;

import com.calvalio.base.model.BaseResModel;

public class LoginQRResp extends BaseResModel {
    public LoginQRBean data;
    public String request_id;

    public LoginQRBean getData() {
        return data;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setData(LoginQRBean data) {
        this.data = data;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    @Override
    public String toString() {
        // Prints data through LoginQRBean's own toString, unquoted, and leaves out every inherited
        // base field.
        return "LoginQRResp{" +
                "request_id='" + request_id + '\'' +
                ", data=" + data +
                '}';
    }
}
