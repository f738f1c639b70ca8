package com.calvalio.base.model;

/**
 * A reply that hands out the public key to encrypt a secret with, and the hash to put in front
 * of the secret.
 */
public class CipherBaseResModel extends BaseResModel {
    public String hash;
    public String cipher_key;
}
