package com.calvalio.account_unregister.presenter;

import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterCodeResModel;
import com.calvalio.account_unregister.model.AccountUnregisterVerifyCodeModel;
import com.calvalio.base.mvp.ModelCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The code step of closing an account: sends a code to the account's phone or mail once the
 * player has passed a captcha, then applies with the code the player typed.
 */
public class AccountUnregisterVerifyCodePresenter {

    private final AccountUnregisterVerifyCodeModel model = new AccountUnregisterVerifyCodeModel();

    /**
     * Sends a code to the account's contact of optChannelCategory ("tel" or "mail"), with the
     * captcha the player passed (captchaType "1": geetest challenge/validate/seccode; "2": the
     * typed picture text in code, the picture's token in ctoken). The answer holds the key the
     * code is kept under.
     */
    public void getCode(String accessKey, String captchaType, String optChannelCategory, String challenge,
                        String validate, String seccode, String ctoken, String code,
                        ModelCallback<AccountUnregisterCodeResModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("request_id", UUID.randomUUID().toString());
        params.put("otp_channel_category", optChannelCategory);
        params.put("captcha_type", captchaType);
        params.put("challenge", challenge);
        params.put("validate", validate);
        params.put("seccode", seccode);
        params.put("ctoken", ctoken);
        params.put("captcha", code);
        model.getCode(params, new AccountUnregisterPresenter.Answer<>(AccountUnregisterCodeResModel.class, callback));
    }

    /**
     * Applies to close the account with the code sent under captchaKey; the answer holds the
     * waiting period's notice and the application's voucher number.
     */
    public void accountUnregisterApply(String accessKey, String code, String optChannelCategory, String captchaKey,
                                       ModelCallback<AccountUnregisterApplyResModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        params.put("request_id", UUID.randomUUID().toString());
        params.put("otp", code);
        params.put("otp_channel_category", optChannelCategory);
        params.put("captcha_key", captchaKey);
        model.unregisterApply(params, new AccountUnregisterPresenter.Answer<>(AccountUnregisterApplyResModel.class, callback));
    }
}
