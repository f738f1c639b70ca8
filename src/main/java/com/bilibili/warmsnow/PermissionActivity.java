/*
 * Launch activity that initializes the game SDK through GSCPubCommon and only then opens
 * MainActivity. onCreate shows an empty vertical layout, then passes the merchant, app, server and
 * key string resources along with two listeners. Success records INIT_SUC in the shared
 * ASdk.mSdkState, starts MainActivity and finishes this activity. Failure records INIT_FAIL and
 * ends the process. The exit listener sends Unity an Sdk_Limit message.
 */
package com.bilibili.warmsnow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.calvalio.pub.GSCPubCommon;

public class PermissionActivity extends Activity {
    private String TAG = "Permission";
    private LinearLayout layout;

    /**
     * Despite its name this holds this activity itself, set in onCreate before initialize reads
     * it.
     */
    private Activity mMainActivity;
    private InitCallbackListener mInitHandler = new InitCallbackListener() {

        @Override
        public void onSuccess() {
            Log.i(TAG, "SDK InitCallbackListener onSuccess");
            ASdk.mSdkState = ASdk.SdkState.INIT_SUC;
            StartMainActivity();
        }

        @Override
        public void onFailed() {
            Log.i(TAG, "SDK InitCallbackListener onFailed");
            ASdk.mSdkState = ASdk.SdkState.INIT_FAIL;
            // finishAffinity closes this task's activities before System.exit(0) stops the
            // process, so a failed init never opens MainActivity.
            mMainActivity.finishAffinity();
            System.exit(0);
        }
    };

    private ExitCallbackListener mExitCallbackListener = new ExitCallbackListener() {
        @Override
        public void onExit() {
            // 退出游戏回调
            Log.i(TAG, "SDK ExitCallbackListener");
            UnityAgent.SendMessageToUnity("Sdk_Limit", 0, "");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        // Must precede initialize, which passes mMainActivity to the SDK and reads the resources
        // through it; otherwise it would still be null there.
        mMainActivity = this;
        initialize();
    }

    private void initialize() {
        Log.i(TAG, "ASdk.mSdkState:" + ASdk.mSdkState.toString());
        GSCPubCommon.getInstance().init(
                this.mMainActivity,
                this.mMainActivity.getString(R.string.sdk_merchant_id),
                this.mMainActivity.getString(R.string.sdk_app_id),
                this.mMainActivity.getString(R.string.sdk_server_id),
                this.mMainActivity.getString(R.string.sdk_app_key),
                mInitHandler,
                mExitCallbackListener
        );
    }

    private void StartMainActivity() {
        Context context = getApplicationContext();
        Intent mIntent = new Intent(this, MainActivity.class);
        this.startActivity(mIntent);
        // Finishing removes this activity from the back stack, so Back from MainActivity does not
        // return to it.
        this.finish();
    }
}
