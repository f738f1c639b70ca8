package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;

import java.util.HashMap;

/**
 * Encrypts secrets with the RSA key the server issues for each use (sign-in, registration, real
 * name, password reset). Each method returns the encrypted text and the server's reply fields.
 */
public interface ISecurityService extends IProvider {
    HashMap<String, String> rsaLoginEncrypt(String data);

    HashMap<String, String> rsaRegEncrypt(String data);

    HashMap<String, String> rsaGameEncrypt(String data);

    HashMap<String, String> rsaForgotPwdEncrypt(String data);
}
