/*
 * Runs real-name verification between a RealNameAuthView and RealNameModel. verifyRealName
 * validates the name and card number on the calling thread and shows a dialog. Then, on
 * RealTimeThreadPool, it encrypts the card number, builds the request map and sends it. The
 * response callback marks the user verified, shows an error, or calls verifyRealName again for a
 * server-driven re-encryption or a single retry. attachView must come first, since every step
 * checks the view and the input toasts read strings from its context. Local failures become
 * RealNameResModel objects with code -11, so the view shows them the same way as server errors.
 */
package com.calvalio.real.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.db.UserDbManager;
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
import com.calvalio.real.model.RealNameResModel;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RealNamePresenter extends BasePresenter
{

    public RealNamePresenter()
    {
        // Creates the model this presenter owns; bindView later copies serviceName and pageName
        // onto it.
        model = new RealNameModel();
    }

    public void attachView(BaseView baseview)
    {
        if (PatchProxy.proxy(new Object[] {
                    baseview
                }, this, changeQuickRedirect, false, 17198, new Class[] {
                    BaseView.class
                }, Void.TYPE).isSupported)
        {
            return;
        } else
        {
            // Casts without a check, so any BaseView that is not a RealNameAuthView throws
            // ClassCastException here.
            bindView((RealNameAuthView)baseview);
            return;
        }
    }

    public void bindView(RealNameAuthView realnameauthview)
    {
        if (PatchProxy.proxy(new Object[] {
                    realnameauthview
                }, this, changeQuickRedirect, false, 17193, new Class[] {
                    RealNameAuthView.class
                }, Void.TYPE).isSupported)
        {
            return;
        } else
        {
            // Attaches first, then copies the inherited serviceName and pageName onto the model
            // once. Values set on the presenter after binding do not reach the model through this
            // method.
            super.attachView(realnameauthview);
            model.setServiceName(serviceName);
            model.setPageName(pageName);
            return;
        }
    }

    /**
     * A null cipherModel means encrypt through securityService; a non-null one means encrypt
     * locally with its key and hash. retryCount counts retries already made after code 60010 and
     * starts at 0. All work after the input check runs on a pool thread, with UI updates posted
     * through activity or made from the model callbacks.
     */
    public void verifyRealName(final String uid, final String realName, final String cardNum, final ISecurityService securityService, final CipherBaseResModel cipherModel, final int retryCount, final Activity activity)
    {
        if (PatchProxy.proxy(new Object[] {
                    uid, realName, cardNum, securityService, cipherModel, Integer.valueOf(retryCount), activity
                }, this, changeQuickRedirect, false, 17194, new Class[] {
                    String.class, String.class, String.class, ISecurityService.class,
                    CipherBaseResModel.class, Integer.TYPE, Activity.class
                }, Void.TYPE).isSupported)
        {
            return;
        }
        // With no view there is no dialog to show and no context for the toast strings, so the
        // call does nothing.
        if (isNotViewAttached())
        {
            return;
        }
        // checkInput shows its own toast on failure, so this only stops; no dialog has been shown
        // yet.
        if (!checkInput(realName, cardNum))
        {
            return;
        } else
        {
            ((RealNameAuthView)getView()).showDialog();
            // Encryption and parameter building run off the calling thread; the dialog stays open
            // until one of the exits below hides it.
            RealTimeThreadPool.getInstance().execute(new Runnable() {

                public void run()
                {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17200, new Class[0], Void.TYPE).isSupported)
                    {
                        return;
                    }
                    String s;
                    // Without a server-supplied cipher, the security service encrypts the card
                    // number. It answers with a map holding rsa_cipher_str, or rsa_message and
                    // rsa_code when it could not produce a cipher.
                    if (cipherModel == null)
                    {
                        HashMap<String, String> hashmap = securityService.rsaGameEncrypt(cardNum);
                        // This exit, and the other failures before the request is sent, never
                        // reach the model, so onComplete never fires for them. Each one posts to
                        // the UI thread and hides the dialog itself as well as showing the result.
                        if (hashmap == null)
                        {
                            final RealNameResModel model = new RealNameResModel();
                            // Fixed local message paired with code -11; the same pair is used
                            // below for parameter-building and parsing failures.
                            model.custom_message = "\u524D\u65B9\u62E5\u5835\u8BF7\u7A0D\u5019";
                            model.code = String.valueOf(-11);
                            activity.runOnUiThread(new Runnable() {

                                public void run()
                                {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17202, new Class[0], Void.TYPE).isSupported)
                                    {
                                        return;
                                    }
                                    // The view may have been detached while the pool thread ran,
                                    // so it is checked again on the UI thread.
                                    if (RealNamePresenter.this.isViewAttached())
                                    {
                                        ((RealNameAuthView)RealNamePresenter.this.getView()).onAuthFailed(model);
                                        ((RealNameAuthView)RealNamePresenter.this.getView()).hideDialog();
                                    }
                                }
                            });
                            return;
                        }
                        s = hashmap.get("rsa_cipher_str");
                        // An empty cipher string passes the service's own message and code to the
                        // view. String.valueOf turns a missing rsa_code into the text "null".
                        if (TextUtils.isEmpty(s))
                        {
                            final RealNameResModel model1 = new RealNameResModel();
                            model1.custom_message = hashmap.get("rsa_message");
                            model1.code = String.valueOf(hashmap.get("rsa_code"));
                            activity.runOnUiThread(new Runnable() {

                                public void run()
                                {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17201, new Class[0], Void.TYPE).isSupported)
                                    {
                                        return;
                                    }
                                    if (RealNamePresenter.this.isViewAttached())
                                    {
                                        ((RealNameAuthView)RealNamePresenter.this.getView()).onAuthFailed(model1);
                                        ((RealNameAuthView)RealNamePresenter.this.getView()).hideDialog();
                                    }
                                }
                            });
                            return;
                        }
                    } else
                    {
                        // Prefixes the card number with the server's hash and encrypts that with
                        // cipher_key after removing the PEM header and footer text. For example,
                        // hash "ab" and card "123" give the plaintext "ab123".
                        s = Rsa.encrypt((new StringBuilder()).append(cipherModel.hash).append(cardNum).toString(), cipherModel.cipher_key.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", ""));
                    }
                    Map map;
                    try
                    {
                        // Goes through the static buildParams, which delegates to
                        // buildRequestParams. Any exception there, such as an encoding exception
                        // or a null name, ends in the same code -11 result.
                        map = RealNamePresenter.buildParams(RealNamePresenter.this, uid, realName, s);
                    }
                    catch (Throwable throwable)
                    {
                        final RealNameResModel model2 = new RealNameResModel();
                        model2.custom_message = "\u524D\u65B9\u62E5\u5835\u8BF7\u7A0D\u5019";
                        model2.code = String.valueOf(-11);
                        activity.runOnUiThread(new Runnable() {

                            public void run()
                            {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17203, new Class[0], Void.TYPE).isSupported)
                                {
                                    return;
                                }
                                if (RealNamePresenter.this.isViewAttached())
                                {
                                    ((RealNameAuthView)RealNamePresenter.this.getView()).onAuthFailed(model2);
                                    ((RealNameAuthView)RealNamePresenter.this.getView()).hideDialog();
                                }
                            }
                        });
                        return;
                    }
                    // The model answers with onSuccess carrying the raw body, or with onFailure,
                    // and then calls onComplete, which hides the dialog unless a retry has started.
                    RealNamePresenter.getModel(RealNamePresenter.this).execute(map, new ModelCallback() {

                        private boolean retryStarted;

                        // Checks the code in this order: "0" succeeds; "-662" re-encrypts when a
                        // key and hash are present; "60010" retries while retryCount is below 1;
                        // anything else is shown on the view as an error.
                        public void handleResponse(String s1)
                        {
                            if (PatchProxy.proxy(new Object[] {
                                        s1
                                    }, this, changeQuickRedirect, false, 17204, new Class[] {
                                        String.class
                                    }, Void.TYPE).isSupported)
                            {
                                return;
                            }
                            try
                            {
                                RealNameResModel model = new Gson().fromJson(s1, RealNameResModel.class);
                                if (TextUtils.equals("0", model.code))
                                {
                                    // The verified mark is written even if the view has since
                                    // detached; only onAuthSuccess depends on the view.
                                    UserDbManager.getInstance().markRealNameVerified(uid);
                                    if (RealNamePresenter.this.isViewAttached())
                                    {
                                        ((RealNameAuthView)RealNamePresenter.this.getView()).onAuthSuccess(model);
                                    }
                                    return;
                                }
                                // -662: encrypt again with the public key and hash sent back by the server
                                if (TextUtils.equals(String.valueOf(-662), model.code))
                                {
                                    // Parses the same body a second time as a cipher model. If
                                    // cipher_key or hash is empty, the response falls through to
                                    // the 60010 check and then to the error path.
                                    CipherBaseResModel cipherbaseresmodel = new Gson().fromJson(s1, CipherBaseResModel.class);
                                    if (cipherbaseresmodel != null && !TextUtils.isEmpty(cipherbaseresmodel.cipher_key) && !TextUtils.isEmpty(cipherbaseresmodel.hash))
                                    {
                                        // Passes retryCount 0, so a 60010 answer after a
                                        // re-encryption still gets its one retry.
                                        retryStarted = true;
                                        RealNamePresenter.this.verifyRealName(uid, realName, cardNum, securityService, cipherbaseresmodel, 0, activity);
                                        return;
                                    }
                                }
                                // 60010: retry once with the security service's encryption
                                if (TextUtils.equals(String.valueOf(60010), model.code) && retryCount < 1)
                                {
                                    // For example, the first call has retryCount 0, so 60010 leads
                                    // to a call with 1. A second 60010 fails 1 < 1 and is shown as
                                    // an error, so at most one such retry happens in a row.
                                    retryStarted = true;
                                    RealNamePresenter.this.verifyRealName(uid, realName, cardNum, securityService, null, retryCount + 1, activity);
                                    return;
                                }
                                // Rebuilds custom_message from server_message, message and code,
                                // so the view shows the ErrorFactory text rather than the raw
                                // fields.
                                model.custom_message = ErrorFactory.create(model.server_message, model.message, model.code);
                                if (RealNamePresenter.this.isViewAttached())
                                {
                                    ((RealNameAuthView)RealNamePresenter.this.getView()).onAuthFailed(model);
                                }
                            }
                            catch (Throwable throwable)
                            {
                                // Any exception while handling the body is logged under
                                // "real_name" and shown as the generic code -11 result. This
                                // includes a NullPointerException if fromJson yields null.
                                UserInfoUtils.logExData("real_name", throwable);
                                RealNameResModel errModel1 = new RealNameResModel();
                                errModel1.custom_message = "\u524D\u65B9\u62E5\u5835\u8BF7\u7A0D\u5019";
                                errModel1.code = String.valueOf(-11);
                                if (RealNamePresenter.this.isViewAttached())
                                {
                                    ((RealNameAuthView)RealNamePresenter.this.getView()).onAuthFailed(errModel1);
                                }
                            }
                        }

                        public void onComplete()
                        {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17206, new Class[0], Void.TYPE).isSupported)
                            {
                                return;
                            }
                            // Only hides the dialog, and leaves it open while a retry is in
                            // flight; the outcome was already shown by handleResponse or onFailure.
                            if (!retryStarted && RealNamePresenter.this.isViewAttached())
                            {
                                ((RealNameAuthView)RealNamePresenter.this.getView()).hideDialog();
                            }
                        }

                        public void onFailure(String s1, int j)
                        {
                            if (PatchProxy.proxy(new Object[] {
                                        s1, Integer.valueOf(j)
                                    }, this, changeQuickRedirect, false, 17205, new Class[] {
                                        String.class, Integer.TYPE
                                    }, Void.TYPE).isSupported)
                            {
                                return;
                            }
                            // Wraps the failure message and numeric code into a model so the view
                            // handles it like a server error. An example is -10001 for a body that
                            // is not a JSON object.
                            RealNameResModel model = new RealNameResModel();
                            model.custom_message = s1;
                            model.code = String.valueOf(j);
                            if (RealNamePresenter.this.isViewAttached())
                            {
                                ((RealNameAuthView)RealNamePresenter.this.getView()).onAuthFailed(model);
                            }
                        }

                        public void onSuccess(Object obj)
                        {
                            if (PatchProxy.proxy(new Object[] {
                                        obj
                                    }, this, changeQuickRedirect, false, 17207, new Class[] {
                                        Object.class
                                    }, Void.TYPE).isSupported)
                            {
                                return;
                            } else
                            {
                                // The cast matches the String body that RealNameModel delivers.
                                handleResponse((String)obj);
                                return;
                            }
                        }
                    });
                }
            });
            return;
        }
    }

    /**
     * Checks the name before the card number and stops at the first empty one, so with both empty
     * only the name prompt appears. TextUtils.isEmpty treats null the same as an empty string.
     */
    public final boolean checkInput(String s, String s1)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {
                    s, s1
                }, this, changeQuickRedirect, false, 17195, new Class[] {
                    String.class, String.class
                }, Boolean.TYPE);
        if (result.isSupported)
        {
            return ((Boolean)result.result).booleanValue();
        }
        if (TextUtils.isEmpty(s))
        {
            ToastUtils.showToast(getStringByName("gsc_string_real_name_input"));
            return false;
        }
        if (TextUtils.isEmpty(s1))
        {
            ToastUtils.showToast(getStringByName("gsc_string_card_num_input"));
            return false;
        } else
        {
            return true;
        }
    }

    public final String getStringByName(String s)
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {
                    s
                }, this, changeQuickRedirect, false, 17196, new Class[] {
                    String.class
                }, String.class);
        if (result.isSupported)
        {
            return (String)result.result;
        } else
        {
            // Looks up the string resource id by name in the view's context and loads it.
            // getView() must be non-null, which verifyRealName ensures before checkInput runs.
            return ((RealNameAuthView)getView()).getContext().getString(ResourceUtil.getStringId(((RealNameAuthView)getView()).getContext(), s));
        }
    }

    /**
     * The arguments are the uid, the real name and the encrypted card number. Encoding exceptions
     * are declared because getBytes and URLEncoder.encode take a charset name.
     */
    public final Map<String, Object> buildRequestParams(String s, String s1, String s2)
        throws Exception
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {
                    s, s1, s2
                }, this, changeQuickRedirect, false, 17197, new Class[] {
                    String.class, String.class, String.class
                }, Map.class);
        if (result.isSupported)
        {
            return (Map)result.result;
        }
        Map<String, Object> hashmap = new HashMap<>();
        // The uid goes into the map unchanged.
        hashmap.put("uid", s);
        // flag 2 is Base64.NO_WRAP
        hashmap.put("real_name", Base64.encodeToString(s1.getBytes("UTF-8"), 2));
        // The cipher string is URL-encoded with UTF-8 before it goes into the map.
        hashmap.put("id_card", URLEncoder.encode(s2, "UTF-8"));
        hashmap.put("version", "3");
        return hashmap;
    }

    /**
     * Static bridge called from the pool thread's Runnable. Its PatchProxy call passes null as the
     * receiver and true where instance methods pass false, then it delegates to
     * buildRequestParams.
     */
    public static Map buildParams(RealNamePresenter realnamepresenter, String s, String s1, String s2)
        throws Exception
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[] {
                    realnamepresenter, s, s1, s2
                }, null, changeQuickRedirect, true, 17199, new Class[] {
                    RealNamePresenter.class, String.class, String.class, String.class
                }, Map.class);
        if (result.isSupported)
        {
            return (Map)result.result;
        } else
        {
            return realnamepresenter.buildRequestParams(s, s1, s2);
        }
    }

    /**
     * Static accessor the Runnable uses to reach the model field; it is not routed through
     * PatchProxy.
     */
    public static RealNameModel getModel(RealNamePresenter realnamepresenter)
    {
        return realnamepresenter.model;
    }

    /**
     * Hook field read by the PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public RealNameModel model;


}
