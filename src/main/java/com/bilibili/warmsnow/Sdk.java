/*
 * Adapts the Bilibili game SDK singleton GSCPubCommon to the ASdk interface that the Unity game
 * calls. Each outcome goes back through UnityAgent.SendMessageToUnity as a message name, a status
 * of 0 for success or 1 for failure, and an optional JSON string. Most entry points check the
 * inherited mSdkState and silently return unless it is INIT_SUC. Login stores the uid and user
 * name in static fields that pay later passes to the SDK, and starts the SDK heartbeat that logout
 * and account invalidation stop. pay and onResume share the inherited mPayState, so a payment
 * still pending after a return from the background is reported as failed.
 */
package com.bilibili.warmsnow;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.calvalio.pub.GSCPubCommon;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sdk extends ASdk {

    /**
     * Set by a successful login and read by pay; until then pay sends the empty string.
     */
    static private String mBiliUserName = "";
    /**
     * Numeric uid parsed in login; it stays 0 until a login succeeds, so a pay call made before
     * login sends uid 0.
     */
    static private long mBiliId;

    public Sdk(BaseMainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }


    /**
     * Reports an asynchronous init result. On success it records INIT_SUC, registers the
     * account-invalid listener and sends Sdk_Inited with status 0. On failure it records INIT_FAIL
     * and sends status 1.
     */
    private InitCallbackListener mInitHandler = new InitCallbackListener() {
        @Override
        public void onSuccess() {
            Log.i("WarmSnowSDK", "SDK InitCallbackListener onSuccess");
            mSdkState = SdkState.INIT_SUC;
            // The listener is registered before Sdk_Inited is sent, the same order as the success
            // branch of initialize.
            accountCallBack();
            UnityAgent.SendMessageToUnity("Sdk_Inited", 0, "");
        }

        @Override
        public void onFailed() {
            Log.i("WarmSnowSDK", "SDK InitCallbackListener onFailed");
            mSdkState = SdkState.INIT_FAIL;
            UnityAgent.SendMessageToUnity("Sdk_Inited", 1, "");
        }
    };

    @Override
    public void initialize() {
        super.initialize();

        Log.i("WarmSnowSDK", "ASdk.mSdkState:" + mSdkState.toString());
        // Reports init synchronously from whatever mSdkState holds after the base initialization.
        // Any value other than INIT_SUC, including one that is not yet decided, reaches Unity as
        // failure (status 1).
        if (SdkState.INIT_SUC != mSdkState) {
            UnityAgent.SendMessageToUnity("Sdk_Inited", 1, "");
        } else {
            // The listener goes first, then the success message, matching mInitHandler.onSuccess.
            accountCallBack();
            UnityAgent.SendMessageToUnity("Sdk_Inited", 0, "");
        }
    }


    /**
     * 接收 SDK 服务器封控认证失败
     */
    private void accountCallBack() {
        // On invalidation the listener stops the heartbeat that login started and sends
        // Account_invalid with status 1 and an empty JSON object "{}".
        GSCPubCommon.getInstance().setAccountListener(new AccountCallBackListener() {
            @Override
            public void onAccountInvalid() {
                JSONObject jsonObject = new JSONObject();
                //注销登录
                GSCPubCommon.getInstance().stopHeart(mMainActivity);
                UnityAgent.SendMessageToUnity("Account_invalid", 1, jsonObject.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        GSCPubCommon.getInstance().appOnline(mMainActivity);

        // Returning from the background with mPayState still PAYING means no pay callback has
        // arrived yet. Unity is told the payment failed, and the state moves to DISCARD so later
        // resumes do not report it again. A pay callback that arrives afterwards still sends its
        // own Pay_result and overwrites the state.
        if (mIsFromBackground && mPayState == PayState.PAYING) {
            UnityAgent.SendMessageToUnity("Pay_result", 1, "");
            mPayState = PayState.DISCARD;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with appOnline in onResume.
        GSCPubCommon.getInstance().appOffline(mMainActivity);
    }

    @Override
    public void onDestroy() {
        // SDK teardown runs before the base onDestroy, the reverse of the order used in onStop.
        GSCPubCommon.getInstance().appDestroy(mMainActivity);
        super.onDestroy();
    }

    @Override
    public void login() {
        // Without a successful init the call is dropped, and Unity receives no Login_result.
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }

        if (mMainActivity == null)
            return;
        // Posts the SDK login to the activity's UI thread and returns at once; the outcome arrives
        // later as Login_result.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GSCPubCommon.getInstance().login(new CallbackListener() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        String uid = bundle.getString("uid");
                        String username = bundle.getString("username");
                        String mAccessToken = bundle.getString("access_token");
                        String expire_times = bundle.getString("expire_times");

                        String tip = "login onSuccess " + "uid: " + uid + " username: " + username
                                + " expire_times: " + expire_times;

                        Log.d("WarmSnowSDK", tip);
                        BiliUtils.makeToastDebug(tip);

                        // Long.parseLong throws NumberFormatException on a null or non-numeric
                        // uid, which leaves the callback before Login_result is sent. For example,
                        // uid "12345" stores 12345.
                        mBiliId = Long.parseLong(uid);
                        mBiliUserName = username;

                        // The payload for Unity holds uid, username, the access token under key
                        // "token", and the app package name. A JSONException keeps the keys
                        // already put, and the partial object is still sent.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("uid", uid);
                            jsonObject.put("username", username);
                            jsonObject.put("token", mAccessToken);
                            jsonObject.put("packageName", mMainActivity.getPackageName());
                        } catch (JSONException e) {
                            Log.e("WarmSnowSDK", "login onSuccess: ", e);
                            e.printStackTrace();
                        }

                        Log.w("WarmSnowSDK", "收到 sdk 登录信息，向unity 发送数据");
                        UnityAgent.SendMessageToUnity("Login_result", 0, jsonObject.toString());
                        // The heartbeat starts only after Unity has the login data; logout and
                        // account invalidation stop it.
                        GSCPubCommon.getInstance().startHeart(mMainActivity);
                    }

                    @Override
                    public void onFailed(BSGameSdkError error) {
                        // onFailed and onError send identical Unity messages, status 1 with only
                        // errorCode in the JSON, so Unity cannot tell the two apart.
                        String tip = "login onFailed" + "\nErrorCode : " + error.getErrorCode()
                                + "\nErrorMessage : " + error.getErrorMessage();
                        Log.d("WarmSnowSDK", tip);
                        BiliUtils.makeToastDebug(tip);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("errorCode", error.getErrorCode());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UnityAgent.SendMessageToUnity("Login_result", 1, jsonObject.toString());
                    }

                    @Override
                    public void onError(BSGameSdkError error) {
                        String tip = "onError" + "\nErrorCode : " + error.getErrorCode()
                                + "\nErrorMessage : " + error.getErrorMessage();
                        Log.d("WarmSnowSDK", tip);
                        BiliUtils.makeToastDebug(tip);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("errorCode", error.getErrorCode());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        UnityAgent.SendMessageToUnity("Login_result", 1, jsonObject.toString());
                    }
                });
            }
        });
    }

    /**
     * Only stops the heartbeat. The stored uid and user name are kept, and Unity is not notified.
     */
    @Override
    public void logout() {
        // 停止 SDK 心跳
        GSCPubCommon.getInstance().stopHeart(mMainActivity);
    }

    @Override
    public void createRole(String roleId, String roleName, String balance) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }

        // The SDK call takes the name before the id; balance is not used.
        GSCPubCommon.getInstance().createRole(roleName, roleId);
    }

    @Override
    public void openAiHelp(String roleId, String serverId) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }

        // Opens the SDK web container on this help page, with roleId, serverId and a portrait
        // orientation hint as custom parameters. Its callbacks are empty, so Unity gets no result.
        String url = "https://game.bilibili.com/sdk/aihelp/";
        boolean enableHorizontalControl = true;
        Map<String, String> customParams = new HashMap<>();
        customParams.put("roleId", roleId);
        customParams.put("serverId", serverId);
        //竖屏
        customParams.put("device_orientation", "portrait");
        boolean autoRender = true;

        GSCPubCommon.getInstance().openWebContainer(mMainActivity, url, enableHorizontalControl, customParams, autoRender, new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {

            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {

            }
        });
    }

    /**
     * Sends Sdk_Limit with status 0 when the SDK reports an exit. mExitCallbackListener below does
     * the same with a different log line.
     */
    private ExitCallbackListener mExitListener = new ExitCallbackListener() {
        @Override
        public void onExit() {
            Log.i("WarmSnowSDK", "SDK ExitListener");

            UnityAgent.SendMessageToUnity("Sdk_Limit", 0, "");
        }
    };

    @Override
    public void closeAccountWithUserInfo(String extraInfo) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }

        GSCPubCommon.getInstance().closeAccountWithUserInfo(extraInfo, new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The bundle's "data" string is parsed as JSON. A missing "enabled" or
                // "voucher_no" key throws JSONException, which is only logged, so Unity hears
                // nothing.
                String data = bundle.getString("data");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String enabled = jsonObject.getString("enabled");
                    String IGNORE_voucher_no = jsonObject.getString("voucher_no");

                    // Only the exact string "true" counts as enabled; any other value sends
                    // nothing to Unity. On success, logout stops the heartbeat before
                    // Account_Delete with status 0 is sent.
                    if ("true".equals(enabled)) {
                        Log.d("WarmSnowSDK", "游戏收到回调，账号注销成功, voucher_no = " + IGNORE_voucher_no);
                        logout();
                        UnityAgent.SendMessageToUnity("Account_Delete", 0, "");
                    } else {
                        Log.d("WarmSnowSDK", "游戏收到回调，账号注销功能未开启");
                    }
                } catch (JSONException e) {
                    Log.e("WarmSnowSDK", "closeAccountWithUserInfo onSuccess catch: ", e);
                    e.printStackTrace();
                }
            }

            // Failures and errors are only logged; Unity is not notified.
            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                Log.d("WarmSnowSDK", "SDK closeAccountWithUserInfo onFailed");
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                Log.d("WarmSnowSDK", "SDK closeAccountWithUserInfo onError");
            }
        });
    }

    @Override
    public void notifyZone(String serverId, String serverName, String roleId, int serverLevel) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }
        // The SDK receives the server id and name from string resources plus the caller's serverId
        // and serverName; roleId and serverLevel are not used.
        GSCPubCommon.getInstance().notifyZone(mMainActivity.getString(R.string.sdk_server_id), mMainActivity.getString(R.string.sdk_server_name), serverId, serverName);
    }

    private ExitCallbackListener mExitCallbackListener = new ExitCallbackListener() {
        @Override
        public void onExit() {
            Log.i("WarmSnowSDK", "SDK ExitCallbackListener");

            UnityAgent.SendMessageToUnity("Sdk_Limit", 0, "");
        }
    };

    @Override
    public void pay(final String param) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }

        if (mMainActivity == null)
            return;

        // Set before the work is posted, so an onResume that runs before the SDK replies sees
        // PAYING. The early returns above leave mPayState untouched and send no Pay_result.
        mPayState = PayState.PAYING;

        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Expects string fields roleName, totalFee, star, orderId, proName, proDesc,
                    // url and orderSign. totalFee and star must be numeric strings: "600" and "60"
                    // give amount 600 and unit 60. A missing key or a non-numeric value lands in
                    // the catch below.
                    JSONObject jsonObject = new JSONObject(param);
                    String roleName = jsonObject.getString("roleName");
                    // serverName comes from the sdk_server_id resource, not from param.
                    String serverName = mMainActivity.getString(R.string.sdk_server_id);
                    int amount = Integer.parseInt(jsonObject.getString("totalFee"));
                    int unit = Integer.parseInt(jsonObject.getString("star"));
                    String productCode = jsonObject.getString("orderId");
                    String productName = jsonObject.getString("proName");
                    String desc = jsonObject.getString("proDesc");
                    String cpCallbackUrl = jsonObject.getString("url");
                    String sign = jsonObject.getString("orderSign");

                    // orderId fills both the product-code slot and the slot after desc.
                    GSCPubCommon.getInstance().pay(mBiliId, mBiliUserName, roleName, serverName, amount, unit, productCode, productName, desc, productCode, cpCallbackUrl, sign, new OrderCallbackListener() {
                        @Override
                        public void onSuccess(String CPTradeNo, String BSTradeNo) {
                            String tip = "pay onSuccess" + " CPTradeNo: " + CPTradeNo + "\nBSTradeNo: " + BSTradeNo;
                            Log.d("WarmSnowSDK", tip);
                            BiliUtils.makeToastDebug(tip);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                // Unity gets the SDK's trade number BSTradeNo as sdkOrderId;
                                // CPTradeNo is only logged.
                                jsonObject.put("sdkOrderId", BSTradeNo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UnityAgent.SendMessageToUnity("Pay_result", 0, jsonObject.toString());

                            mPayState = PayState.SUC;
                        }

                        @Override
                        public void onFailed(String payOutTradeNo, BSGameSdkError bsGameSdkError) {
                            String tip = "pay onFailed" + "\npayOutTradeNo: " + payOutTradeNo
                                    + "\nErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : "
                                    + bsGameSdkError.getErrorMessage();
                            Log.d("WarmSnowSDK", tip);
                            BiliUtils.makeToastDebug(tip);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", bsGameSdkError.getErrorCode());
                                jsonObject.put("desc", bsGameSdkError.getErrorMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // code and desc carry the SDK error to Unity. onError below sends the
                            // same payload but records ERROR instead of FAIL.
                            UnityAgent.SendMessageToUnity("Pay_result", 1, jsonObject.toString());

                            mPayState = PayState.FAIL;
                        }

                        @Override
                        public void onError(String payOutTradeNo, BSGameSdkError bsGameSdkError) {
                            String tip = "pay onError" + "\npayOutTradeNo: " + payOutTradeNo
                                    + "\nErrorCode : " + bsGameSdkError.getErrorCode() + "\nErrorMessage : "
                                    + bsGameSdkError.getErrorMessage();
                            Log.d("WarmSnowSDK", tip);
                            BiliUtils.makeToastDebug(tip);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", bsGameSdkError.getErrorCode());
                                jsonObject.put("desc", bsGameSdkError.getErrorMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            UnityAgent.SendMessageToUnity("Pay_result", 1, jsonObject.toString());

                            mPayState = PayState.ERROR;
                        }
                    });
                } catch (Exception e) {
                    // Any parse or call failure reports Pay_result with status 1 and an empty
                    // payload. Pay_result failures can therefore carry either an empty string or a
                    // JSON object.
                    String errMsg = "pay Exception" + "\n" + e.getMessage();
                    Log.d("WarmSnowSDK", errMsg);
                    BiliUtils.makeToastDebug(errMsg);
                    UnityAgent.SendMessageToUnity("Pay_result", 1, "");
                    mPayState = PayState.EXCEPTION;
                }
            }
        });

    }

    @Override
    public String getSdkDeviceId() {
        // Not guarded by mSdkState, unlike most calls here, and neither is getChannelId; the SDK's
        // value is returned directly.
        return GSCPubCommon.getInstance().getSdkDeviceId(mMainActivity);
    }

    @Override
    public String getChannelId() {
        return GSCPubCommon.getInstance().getChannelId(mMainActivity);
    }

    @Override
    public void showAgreementWithLicence() {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }
        // The callbacks are empty, so the outcome of the agreement screen is not reported; the
        // privacy variant below behaves the same way.
        GSCPubCommon.getInstance().showAgreementWithLicence(new CallbackListener() {

            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {

            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {

            }
        });
    }

    @Override
    public void showAgreementWithPrivacy() {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }
        GSCPubCommon.getInstance().showAgreementWithPrivacy(new CallbackListener() {

            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {

            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {

            }
        });
    }

    @Override
    public void shareImg(String filePath, String title, String content, String linkUrl) {
        // Not guarded by mSdkState. The file at filePath is wrapped as it is, with no existence
        // check, and the image parameters carry the given title, content and link.
        ShareParamImage shareParamImage = new ShareParamImage("", 0, 0, title, content, linkUrl);

        //执行图片分享
        File imgFile = new File(filePath);
        ShareImage shareImage = new ShareImage(imgFile);
        shareParamImage.setImage(shareImage);

        GSCPubCommon.getInstance().share(mMainActivity, shareParamImage, new ShareLisener() {
            @Override
            public void onSuccess(String platform, int errCode) {
                // Share results reach the user as toasts only; Unity receives no message.
                Toast.makeText(mMainActivity, " 分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(String platform, int errCode, String errMsg) {
                Toast.makeText(mMainActivity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(String platform, int errCode) {
                Toast.makeText(mMainActivity, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void openArchiveManager(String filePath, String androidSaveTime, long iosSaveTime) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }

        // The results of this call are only logged; Unity receives no message.
        Log.i("WarmSnowSDK", "Cloud Archive Path: " + filePath);

        //executeArchiveManager
        GSCPubCommon.getInstance().openArchiveManager(mMainActivity, filePath, androidSaveTime, iosSaveTime, new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.i("WarmSnowSDK", "openArchiveManager: Archive open successfully.");
            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                Log.e("WarmSnowSDK", "openArchiveManager: Failed");
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                Log.e("WarmSnowSDK", "openArchiveManager: Error");
            }
        });
    }

    @Override
    public void fetchArchiveInfo() {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }
    }

    @Override
    public void uploadArchive(String filePath, String androidSaveTime, long iosSaveTime) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }
    }

    @Override
    public void downloadArchive(String fileSavePath, String cloudArchiveName) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }


        //downloadArchive
        GSCPubCommon.getInstance().downloadArchive(mMainActivity, fileSavePath, cloudArchiveName, new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Log.i("WarmSnowSDK", "downloadArchive: Archive downloaded successfully.");
                UnityAgent.SendMessageToUnity("Cloud_Download_Info", 0,"");
            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                Log.e("WarmSnowSDK", "downloadArchive: Failed");
                UnityAgent.SendMessageToUnity("Cloud_Download_Info", 1,"");
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                Log.e("WarmSnowSDK", "downloadArchive: Error");
                UnityAgent.SendMessageToUnity("Cloud_Download_Info", 1,"");
            }
        });
    }

    @Override
    public void deleteArchive(String archivePath) {
        if (SdkState.INIT_SUC != mSdkState) {
            Log.e("WarmSnowSDK", "SDK DO NOT INIT OK!!!");
            return;
        }

        //deleteArchive
        GSCPubCommon.getInstance().deleteArchive(mMainActivity, archivePath, new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {

            }

            @Override
            public void onFailed(BSGameSdkError bsGameSdkError) {
                Log.e("WarmSnowSDK", "deleteArchive: Failed");
            }

            @Override
            public void onError(BSGameSdkError bsGameSdkError) {
                Log.e("WarmSnowSDK", "deleteArchive: Error");
            }
        });
    }
}
