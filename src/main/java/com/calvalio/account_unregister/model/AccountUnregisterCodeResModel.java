package com.calvalio.account_unregister.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The answer to the unregister code request: the key the sent code is kept under, which the
 * application sends back with the code.
 */
public class AccountUnregisterCodeResModel extends BaseResModel {

    public Data data;

    public static class Data {
        public String captcha_key;
    }
}
