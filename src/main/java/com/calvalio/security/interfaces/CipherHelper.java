/*
 * Fetches a public key from the server and RSA-encrypts a string with it, turning an asynchronous
 * request into a blocking call. The returned map holds rsa_cipher_str on success. It holds
 * rsa_message and rsa_code instead when the server rejects the request, parsing or encryption
 * fails, or the request fails.
 */
package com.calvalio.security.interfaces;

import android.text.TextUtils;

import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.Rsa;
import com.calvalio.base.model.CipherBaseResModel;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class CipherHelper {
    public static HashMap<String, String> encryptWithServerCipher(String cipherType, final String plainText, final boolean useHash) {
        // Counted down only in onComplete, so the calling thread waits until the request has
        // finished and resultMap has been filled.
        final CountDownLatch latch = new CountDownLatch(1);
        final HashMap<String, String> resultMap = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("cipher_type", cipherType);
        params.put("version", "3");
        new SecurityModel().execute(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    CipherBaseResModel res = new Gson().fromJson(json, CipherBaseResModel.class);
                    if (TextUtils.equals("0", res.code)) {
                        String dataString;
                        if (useHash) {
                            // With useHash, the server-supplied hash goes directly before the
                            // plain text; for example, hash "ab" and text "xy" give "abxy".
                            dataString = res.hash + plainText;
                        } else {
                            dataString = plainText;
                        }
                        // The PEM header and footer markers are removed so that only the key body
                        // reaches Rsa.encrypt; any line breaks inside it are kept.
                        String cipherText = Rsa.encrypt(dataString, res.cipher_key.replace("-----BEGIN PUBLIC KEY-----", "")
                                .replace("-----END PUBLIC KEY-----", ""));
                        resultMap.put("rsa_cipher_str", cipherText);
                    } else {
                        resultMap.put("rsa_message", res.custom_message);
                        resultMap.put("rsa_code", res.code);
                    }

                } catch (Throwable throwable) {
                    // Any parse or encryption error is reported as code -11 with a fixed message.
                    resultMap.put("rsa_message", "前方拥堵请稍候");
                    resultMap.put("rsa_code", String.valueOf(-11));
                }
            }

            @Override
            public void onComplete() {
                latch.countDown();
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                resultMap.put("rsa_message", errorMessage);
                resultMap.put("rsa_code", String.valueOf(errorCode));
            }
        });

        // Block until the request has completed
        try {
            // An interrupt ends the wait early; the interrupt status is restored and a separate map
            // holding the generic error code is returned.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            HashMap<String, String> interruptedMap = new HashMap<>();
            interruptedMap.put("rsa_message", "前方拥堵请稍候");
            interruptedMap.put("rsa_code", String.valueOf(-11));
            return interruptedMap;
        }
        return resultMap;
    }

}
