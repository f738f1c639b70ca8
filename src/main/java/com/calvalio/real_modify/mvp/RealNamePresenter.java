/*
 * Drives the real-name screen. It checks the name and ID number, encrypts the ID number, sends the
 * form through RealNameModel and reports the outcome to the attached RealNameView; separately, it
 * confirms an access key through ConfirmRuthModel. Submission work runs on RealTimeThreadPool, and
 * encryption either uses the key and hash from an earlier server reply or asks ISecurityService.
 * Some server replies trigger a resubmission with a new key or a single retry through the security
 * service. Every view call first checks that a view is still attached, because replies can arrive
 * after the screen is gone.
 */
package com.calvalio.real_modify.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.model.CipherBaseResModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.RealTimeThreadPool;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.Rsa;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.real_modify.model.RealNameResModel;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RealNamePresenter extends BasePresenter {

    /**
     * Passed to every PatchProxy.proxy call in this class; a call that reports isSupported
     * supplies the result and skips the code below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each presenter owns its own model instances; bindView copies this presenter's serviceName
     * and pageName into both.
     */
    public RealNameModel realNameModel = new RealNameModel();

    public ConfirmRuthModel confirmRuthModel = new ConfirmRuthModel();

    @Override
    public void attachView(final BaseView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 17265,
                new Class[]{BaseView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast means only a RealNameView can be attached; any other BaseView throws
        // ClassCastException here.
        bindView((RealNameView) view);
    }

    public void bindView(final RealNameView realNameView) {
        if (PatchProxy.proxy(new Object[]{realNameView}, this, changeQuickRedirect, false, 17259, new Class[]{RealNameView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base attach runs first. Both models then receive the serviceName and pageName the
        // presenter holds at this moment; later changes to those fields are not passed on by this
        // method.
        super.attachView(realNameView);
        this.realNameModel.setServiceName(this.serviceName);
        this.realNameModel.setPageName(this.pageName);
        this.confirmRuthModel.setServiceName(this.serviceName);
        this.confirmRuthModel.setPageName(this.pageName);
    }

    /**
     * cipherBaseResModel selects the encryption: null means ask iSecurityService, otherwise use
     * its hash and cipher_key. retry counts security-service retries after a 60010 reply, and only
     * 0 allows another. activity is used to post early failures back to the UI thread.
     */
    public void submitRealName(final String uid, final String name, final String identity, final ISecurityService iSecurityService, final CipherBaseResModel cipherBaseResModel, final int retry, final Activity activity) {
        if (PatchProxy.proxy(new Object[]{uid, name, identity, iSecurityService, cipherBaseResModel, new Integer(retry), activity}, this, changeQuickRedirect, false, 17260, new Class[]{String.class, String.class, String.class, ISecurityService.class, CipherBaseResModel.class, Integer.TYPE, Activity.class}, Void.TYPE).isSupported) {
            return;
        }

        // With no view attached nothing runs, not even validation, since both the toasts and the
        // dialog go through the view.
        if (isNotViewAttached()) {
            return;
        }

        // 判断输入
        if (!validateInput(name, identity)) {
            // validateInput has already shown a toast naming the missing field, and no dialog has
            // been opened yet.
            return;
        }

        ((RealNameView) this.getView()).showDialog();
        // The dialog is shown on the calling thread before this point; encryption and parameter
        // building run on the pool thread so they don't block it.
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17267, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String encrypt;
                if (cipherBaseResModel == null) {
                    // The security service encrypts the ID number and returns a map that is read
                    // for rsa_cipher_str, or for rsa_code and rsa_message when the cipher text is
                    // empty.
                    HashMap<String, String> encode = iSecurityService.rsaGameEncrypt(identity);
                    if (encode == null) {
                        RealNameResModel realNameResModel = new RealNameResModel();
                        // A fixed fallback message with code -11, also used below when building
                        // parameters or parsing the reply fails.
                        realNameResModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                        realNameResModel.code = String.valueOf(-11);
                        // Early failures never reach the model, so no onComplete will close the
                        // dialog. This Runnable hides it itself, and it must run on the UI thread
                        // because it touches the view.
                        activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                        17269, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (RealNamePresenter.this.isViewAttached()) {
                                    ((RealNameView) RealNamePresenter.this.getView()).onAuthFailure(realNameResModel);
                                    ((RealNameView) RealNamePresenter.this.getView()).hideDialog();
                                }
                            }
                        });
                        // Ends the worker here so that no request is sent without a ciphertext.
                        return;
                    } else {
                        encrypt = encode.get("rsa_cipher_str");
                        if (TextUtils.isEmpty(encrypt)) {
                            RealNameResModel realNameResModel = new RealNameResModel();
                            realNameResModel.custom_message = encode.get("rsa_message");
                            // If rsa_code is missing, String.valueOf of a null reference produces
                            // the text "null" as the code.
                            realNameResModel.code = String.valueOf(encode.get("rsa_code"));
                            activity.runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                            17268, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (RealNamePresenter.this.isViewAttached()) {
                                        ((RealNameView) RealNamePresenter.this.getView()).onAuthFailure(realNameResModel);
                                        ((RealNameView) RealNamePresenter.this.getView()).hideDialog();
                                    }
                                }
                            });
                            return;
                        }
                    }
                } else {
                    // Encrypts the server's hash placed in front of the ID number; for example,
                    // hash "h1" and identity "123" give "h1123". The PEM BEGIN and END marker text
                    // is first removed from cipher_key, so only the key body is passed.
                    encrypt = Rsa.encrypt(cipherBaseResModel.hash + identity, cipherBaseResModel.cipher_key.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", ""));
                }
                Map buildParams = null;
                try {
                    // The encrypted value, not the raw identity, is passed as the identity
                    // argument, so id_card carries the ciphertext.
                    buildParams = buildParams(RealNamePresenter.this, uid, name, encrypt);
                } catch (Throwable th) {
                    // Any Throwable from createParams ends as the same -11 failure with the dialog
                    // hidden; an example is a NullPointerException from URLEncoder if the
                    // ciphertext is null.
                    RealNameResModel realNameResModel = new RealNameResModel();
                    realNameResModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                    realNameResModel.code = String.valueOf(-11);
                    activity.runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17270,
                                    new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (RealNamePresenter.this.isViewAttached()) {
                                ((RealNameView) RealNamePresenter.this.getView()).onAuthFailure(realNameResModel);
                                ((RealNameView) RealNamePresenter.this.getView()).hideDialog();
                            }
                        }
                    });
                    return;
                }
                // From here on the model's callbacks own the dialog: onComplete hides it after the
                // reply has been handled, unless the reply started a resubmission.
                RealNamePresenter.getRealNameModel(RealNamePresenter.this).execute(buildParams, new ModelCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    private boolean resubmitted;

                    @Override
                    public void onSuccess(String str) {
                        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false,
                                17274, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Success here only means a JSON object arrived; onResult decides from its
                        // code field whether the verification passed.
                        onResult((String) str);
                    }

                    public void onResult(String str) {
                        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false,
                                17271, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            RealNameResModel realNameResModel = new Gson().fromJson(str, RealNameResModel.class);
                            // Code "0" is the only accepted result. The uid's real-name status is
                            // stored locally before the view is told, and it is stored even if the
                            // view has already detached.
                            if (TextUtils.equals("0", realNameResModel.code)) {
                                com.calvalio.base.db.UserDbManager.getInstance().markRealNameVerified(uid);
                                if (RealNamePresenter.this.isViewAttached()) {
                                    ((RealNameView) RealNamePresenter.this.getView()).onAuthSuccess(realNameResModel);
                                }
                                return;
                            }
                            // The server sent a new public key: encrypt again with it
                            if (TextUtils.equals(String.valueOf(-662), realNameResModel.code)) {
                                // The same body is parsed again as CipherBaseResModel to read
                                // cipher_key and hash. Without both, the reply falls through to
                                // the normal failure path below.
                                CipherBaseResModel cipherBaseResModel = new Gson().fromJson(str, CipherBaseResModel.class);
                                if (cipherBaseResModel != null && !TextUtils.isEmpty(cipherBaseResModel.cipher_key) && !TextUtils.isEmpty(cipherBaseResModel.hash)) {
                                    // Resubmits with the new key and retry reset to 0. The whole
                                    // flow, including validation and showDialog, runs again, and
                                    // this reply is not reported to the view.
                                    resubmitted = true;
                                    RealNamePresenter.this.submitRealName(uid, name, identity, iSecurityService, cipherBaseResModel, 0, activity);
                                    return;
                                }
                            }
                            // Retry once with the security service encryption
                            if (TextUtils.equals(String.valueOf(60010), realNameResModel.code) && retry < 1) {
                                // retry goes from 0 to 1. The first 60010 reply, with retry 0,
                                // resubmits; a second one arrives with retry 1, fails the check
                                // and is reported as a failure.
                                resubmitted = true;
                                RealNamePresenter.this.submitRealName(uid, name, identity, iSecurityService, null, retry + 1, activity);
                                return;
                            }

                            // ErrorFactory rebuilds custom_message from server_message, message
                            // and code, replacing whatever the body carried.
                            realNameResModel.custom_message = ErrorFactory.create(realNameResModel.server_message, realNameResModel.message, realNameResModel.code);
                            if (RealNamePresenter.this.isViewAttached()) {
                                ((RealNameView) RealNamePresenter.this.getView()).onAuthFailure(realNameResModel);
                            }
                        } catch (Throwable th) {
                            // Parse and database errors land here and are logged under real_name.
                            // So does a null from fromJson, because reading code then throws. The
                            // view sees the -11 fallback.
                            UserInfoUtils.logExData("real_name", th);
                            RealNameResModel realNameResModel = new RealNameResModel();
                            realNameResModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                            realNameResModel.code = String.valueOf(-11);
                            if (RealNamePresenter.this.isViewAttached()) {
                                ((RealNameView) RealNamePresenter.this.getView()).onAuthFailure(realNameResModel);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String str, int i) {
                        if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 17272, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Model-level failures, either transport errors or -10001 for a non-JSON
                        // body, are wrapped in a response model so the view handles one failure
                        // type.
                        RealNameResModel realNameResModel = new RealNameResModel();
                        realNameResModel.custom_message = str;
                        realNameResModel.code = String.valueOf(i);
                        if (RealNamePresenter.this.isViewAttached()) {
                            ((RealNameView) RealNamePresenter.this.getView()).onAuthFailure(realNameResModel);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17273, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The models call this after onSuccess or onFailure, so this is where the
                        // dialog closes on the network path, unless a resubmission now owns it.
                        if (!resubmitted && RealNamePresenter.this.isViewAttached()) {
                            ((RealNameView) RealNamePresenter.this.getView()).hideDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the given access key and reports to onReminderUpdate or onAuthResult. Unlike
     * submitRealName, it does no input check, no encryption and no retry, and it starts the
     * request from the calling thread.
     */
    public void confirmAccessKey(final String str) {

        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 17261, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isNotViewAttached()) {
            return;
        }

        ((RealNameView) this.getView()).showDialog();
        HashMap hashMap = new HashMap();
        // access_key is the only parameter sent.
        hashMap.put("access_key", str);
        confirmRuthModel.execute(hashMap, new ModelCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false,
                        17278, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onResult((String) str);
            }

            public void onResult(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false,
                        17275, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    RealNameResModel realNameResModel = new Gson().fromJson(str, RealNameResModel.class);
                    // Only code "0" counts as confirmed, and nothing is stored locally, unlike a
                    // successful real-name submission.
                    if (TextUtils.equals("0", realNameResModel.code)) {
                        if (RealNamePresenter.this.isViewAttached()) {
                            ((RealNameView) RealNamePresenter.this.getView()).onReminderUpdate(realNameResModel);
                        }
                        return;
                    }
                    realNameResModel.custom_message = ErrorFactory.create(realNameResModel.server_message, realNameResModel.message, realNameResModel.code);
                    if (RealNamePresenter.this.isViewAttached()) {
                        ((RealNameView) RealNamePresenter.this.getView()).onAuthResult(realNameResModel);
                    }
                } catch (Throwable th) {
                    // Parse failures are logged under the same real_name tag as submissions and
                    // reported with the -11 fallback.
                    UserInfoUtils.logExData("real_name", th);
                    RealNameResModel realNameResModel = new RealNameResModel();
                    realNameResModel.custom_message = "\u524d\u65b9\u62e5\u5835\u8bf7\u7a0d\u5019";
                    realNameResModel.code = String.valueOf(-11);
                    if (RealNamePresenter.this.isViewAttached()) {
                        ((RealNameView) RealNamePresenter.this.getView()).onAuthResult(realNameResModel);
                    }
                }
            }

            @Override
            public void onFailure(String str, int i) {
                if (PatchProxy.proxy(new Object[]{str, new Integer(i)}, this, changeQuickRedirect, false, 17276, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The model's message and numeric code, for example -10001 for a non-JSON body,
                // are passed to the view inside a response model.
                RealNameResModel realNameResModel = new RealNameResModel();
                realNameResModel.custom_message = str;
                realNameResModel.code = String.valueOf(i);
                if (RealNamePresenter.this.isViewAttached()) {
                    ((RealNameView) RealNamePresenter.this.getView()).onAuthResult(realNameResModel);
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17277,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (RealNamePresenter.this.isViewAttached()) {
                    ((RealNameView) RealNamePresenter.this.getView()).hideDialog();
                }
            }
        });
    }

    /**
     * The name is checked before the identity, so with both empty only the name prompt appears.
     * Whitespace-only input passes, because TextUtils.isEmpty only tests for null or zero length.
     */
    public final boolean validateInput(String name, String identity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name, identity}, this,
                changeQuickRedirect, false, 17262, new Class[]{String.class, String.class},
                Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getLocalizedString("gsc_string_real_name_input"));
            return false;
        }
        if (TextUtils.isEmpty(identity)) {
            ToastUtils.showToast(getLocalizedString("gsc_string_card_num_input"));
            return false;
        }
        return true;
    }

    public final String getLocalizedString(String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name}, this,
                changeQuickRedirect, false, 17263, new Class[]{String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Looks up the string resource id by name in the view's context and loads its text. It
        // needs an attached RealNameView, which submitRealName ensures before validateInput runs.
        return ((RealNameView)getView()).getContext().getString(ResourceUtil.getStringId(((RealNameView)getView()).getContext(), name));
    }

    public final Map<String, Object> createParams(final String uid, String name, String identity) throws Exception {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{uid, name, identity}, this,
                changeQuickRedirect, false, 17264, new Class[]{String.class, String.class, String.class},
                Map.class);
        if (patchProxyResult.isSupported) {
            return (Map<String, Object>) patchProxyResult.result;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // real_name is the UTF-8 bytes of the name in Base64 without line breaks; for example,
        // "Ann" becomes "QW5u".
        params.put("real_name", Base64.encodeToString(name.getBytes("UTF-8"), Base64.NO_WRAP));
        // id_card is URL-encoded; for example, "a+b/=" becomes "a%2Bb%2F%3D". In submitRealName
        // this value is already the ciphertext.
        params.put("id_card", URLEncoder.encode(identity, "UTF-8"));
        // Always "3"; RealNameModel posts to a path ending in v3.
        params.put("version", "3");
        return params;
    }

    /**
     * Static entry point used by the worker Runnable. It only forwards to createParams on the
     * given presenter, and its exceptions reach the caller's catch block.
     */
    public static Map buildParams(RealNamePresenter presenter, String uid, String name, String identity) throws Exception {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{presenter, uid, name, identity}, null,
                changeQuickRedirect, true, 17266,
                new Class[]{RealNamePresenter.class, String.class, String.class, String.class}, Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        }
        return presenter.createParams(uid, name, identity);
    }

    public static RealNameModel getRealNameModel(RealNamePresenter presenter) {
        // Static accessor the worker uses to reach this presenter's realNameModel.
        return presenter.realNameModel;
    }

}
