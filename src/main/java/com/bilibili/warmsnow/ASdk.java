/*
 * Base for the game's SDK bridge: every ISdk method except shareImg gets a body here, mostly empty
 * or returning null, so subclasses override only what they use and must supply shareImg
 * themselves. It keeps the BaseMainActivity it serves, set once in the constructor and cleared in
 * onDestroy. It also tracks foreground and background transitions from the lifecycle calls that
 * BaseMainActivity forwards. The static mSdkState is written by PermissionActivity's init
 * callbacks before MainActivity is started.
 */
package com.bilibili.warmsnow;

import android.content.Intent;
import android.os.Bundle;

public abstract class ASdk implements ISdk {
    protected final static String TAG = "WarmSnowSDK";
    /**
     * Static, so the value set during SDK initialization is visible to any ASdk instance created
     * later; it starts at NONE.
     */
    public static SdkState mSdkState = SdkState.NONE;
    protected BaseMainActivity mMainActivity;
    /**
     * True from onStop until the next onResume; mIsFromBackground then reports whether that resume
     * followed a stop.
     */
    private boolean mInBackground = false;
    protected boolean mIsFromBackground = false;
    protected PayState mPayState = PayState.NONE;

    enum PayState {
        NONE,
        PAYING,
        SUC,
        FAIL,
        ERROR,
        EXCEPTION,
        DISCARD
    }

    public enum SdkState {
        NONE,
        INITING,
        INIT_SUC,
        INIT_FAIL,
    }


    /**
     * A null activity is rejected at once, so mMainActivity is non-null from construction until
     * onDestroy clears it.
     */
    public ASdk(BaseMainActivity mainActivity) {
        if (mainActivity == null)
            throw new NullPointerException("MainActivity MUST BE NOT NULL");
        else {
            mMainActivity = mainActivity;
        }
    }

    public void initialize() {

    }


    public String getChannelId() {
        return null;
    }


    public String getSdkDeviceId() {
        return null;
    }


    public void showAgreementWithPrivacy() {

    }


    public void showAgreementWithLicence() {

    }

    public void pay(String orderInfo) {
    }


    public void loginQQ() {

    }


    public void loginWeChat() {

    }


    public void login() {

    }


    public void onLogout() {

    }


    public void closeAccountWithUserInfo(String userInfo) {

    }


    public void logout() {

    }


    public void sdkExit() {

    }


    public void exitGame() {

    }

    public void levelUp(int level, String userUid) {

    }


    public void createRole(String serverName, String roleId, String roleName) {

    }


    public void notifyZone(String enterChannelId, String roleId, String
            roleName, int lv) {

    }

    public void openAiHelp(String bsGameId, String role_id) {

    }

    public void openArchiveManager(String archiveList, String doSync, long waitTime) {

    }

    public void downloadArchive(String archiveId, String filePath) {

    }

    public void uploadArchive(String archiveId, String filePath, long waitTime) {

    }

    public void deleteArchive(String archiveId) {

    }

    public void fetchArchiveInfo() {

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public void onCreate(Bundle savedInstanceState) {

    }


    public void onNewIntent(Intent intent) {

    }


    public void onStart() {

    }


    public void onPause() {

    }


    // Records whether the activity is returning from the background
    public void onResume() {
        // onStop followed by onResume leaves mIsFromBackground true. A first onResume with no
        // earlier stop leaves it false, and a repeated onResume keeps the previous value, since
        // only onStop resets it.
        if (mInBackground) {
            mIsFromBackground = true;
        }
        mInBackground = false;
    }


    public void onStop() {
        mInBackground = true;
        mIsFromBackground = false;
    }


    public void onDestroy() {
        // Overrides that still need the activity must use it before calling this.
        mMainActivity = null;
    }


    public void onRestart() {

    }


    public void onSaveInstanceState(Bundle outState) {
    }


    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

}
