/*
 * Unity host activity that owns one Sdk and one UnityAgent per activity instance. It forwards each
 * lifecycle callback to the Sdk after the platform's own handling. onCreate points BiliUtils at
 * this activity, creates both helpers, then calls mSdk.onCreate; onDestroy calls mSdk.onDestroy
 * before dropping the references and releasing BiliUtils. logout and exitGame are package-private
 * hooks that MainActivity extends.
 */
package com.bilibili.warmsnow;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public abstract class BaseMainActivity extends UnityPlayerActivity {

    protected Sdk mSdk;
    protected UnityAgent mUnityAgent;

    protected static String TAG = "BaseMainActivity";

    {
        mSdk = null;
        mUnityAgent = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BiliUtils gets the activity before the Sdk is built, so toasts requested during Sdk
        // construction or onCreate pass makeToast's null-activity check.
        BiliUtils.init(this);

        mSdk = new Sdk(this);
        mUnityAgent = new UnityAgent(this);
        mSdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSdk.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdk.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Sdk's onDestroy must run while mSdk is still set; the references are cleared only
        // afterwards.
        mSdk.onDestroy();
        mSdk = null;
        mUnityAgent = null;

        BiliUtils.release();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdk.onNewIntent(intent);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState() ");
        mSdk.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSdk.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        mSdk.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSdk.onStart();
    }

    /**
     * Callers see the Sdk only through the ISdk interface.
     */
    public ISdk getSdk() {
        return mSdk;
    }


    void logout() {
        mSdk.logout();
    }

    void exitGame() {
        mSdk.exitGame();
    }
}
