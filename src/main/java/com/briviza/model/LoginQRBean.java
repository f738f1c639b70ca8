/*
 * Holds the three string values of a QR login payload (ticket, redirect URL and game base id) as
 * public fields with plain getters and setters. LoginQRResp carries it as its data field.
 */
package com.briviza.model;

public class LoginQRBean {
    public String ticket;
    public String redirect_url;
    public String game_base_id;

    public String getGame_base_id() {
        return game_base_id;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getTicket() {
        return ticket;
    }

    public void setGame_base_id(String game_base_id) {
        this.game_base_id = game_base_id;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, so a null field prints as 'null' and is never
        // left out.
        return "LoginQRBean{" +
                "ticket='" + ticket + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                ", game_base_id='" + game_base_id + '\'' +
                '}';
    }
}
