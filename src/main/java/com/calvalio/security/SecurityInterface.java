/*
 * Implements ISecurityService by RSA-encrypting a string with a key issued by the server, using
 * one cipher type per flow. Login and game encryption pass true, so CipherHelper puts the server
 * hash in front of the text; registration and password reset encrypt the text alone. Each call
 * blocks until the key request finishes.
 */
package com.calvalio.security;

import android.content.Context;

import com.base.router.facade.annotation.Route;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.security.interfaces.CipherHelper;

import java.util.HashMap;

@Route(path = "/gsc_security_library/SecurityInterface")
public class SecurityInterface implements ISecurityService {

    @Override
    public void init(Context context){

    }

    @Override
    public HashMap<String, String> rsaLoginEncrypt(String setData) {
        return CipherHelper.encryptWithServerCipher("bili_login_rsa",setData,true);
    }

    @Override
    public HashMap<String, String> rsaRegEncrypt(String setData) {
        return CipherHelper.encryptWithServerCipher("bili_reg_rsa",setData,false);
    }

    @Override
    public HashMap<String, String> rsaGameEncrypt(String setData) {
        return CipherHelper.encryptWithServerCipher("game_rsa",setData,true);
    }

    @Override
    public HashMap<String, String> rsaForgotPwdEncrypt(String setData) {
        return CipherHelper.encryptWithServerCipher("bili_reset_rsa",setData,false);
    }

}
