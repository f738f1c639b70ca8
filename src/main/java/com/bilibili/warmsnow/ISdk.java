/*
 * Contract between the Unity host activity and the game SDK. It covers account actions, payment,
 * role and level reports, archive operations, image sharing and the Activity lifecycle callbacks.
 * ASdk implements every method except shareImg, so concrete subclasses of ASdk override only what
 * the integration needs and must implement shareImg.
 */
package com.bilibili.warmsnow;

import android.content.Intent;
import android.os.Bundle;

public interface ISdk {
    public void initialize();

    public String getChannelId();

    public String getSdkDeviceId();

    public void showAgreementWithPrivacy();

    public void showAgreementWithLicence();

    public void pay(String orderInfo);

    public void loginQQ();

    public void loginWeChat();

    public void login();

    public void onLogout();

    public void closeAccountWithUserInfo(String userInfo);

    public void logout();

    public void sdkExit();

    public void exitGame();

    public void levelUp(int level, String userUid);

    public void createRole(String serverName, String roleId, String roleName);

    public void notifyZone(String enterChannelId, String roleName, String
            roleId, int lv);

    public void openAiHelp(String bsGameId, String role_id);

    public void openArchiveManager(String archiveId, String archiveList, long waitTime);

    public void downloadArchive(String archiveId, String filePath);

    public void uploadArchive(String archiveId, String filePath, long waitTime);

    public void deleteArchive(String archiveId);

    public void fetchArchiveInfo();

    /**
     * BaseMainActivity calls these lifecycle methods from its matching Activity callbacks, each
     * after the superclass call.
     */
    public void onCreate(Bundle savedInstanceState);

    public void onStart();

    public void onPause();

    public void onResume();

    public void onNewIntent(Intent newIntent);

    public void onStop();

    public void onDestroy();

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onSaveInstanceState(Bundle outState);

    public void onRestoreInstanceState(Bundle savedInstanceState);

    public void onRestart();

    void shareImg(String imgName, String shareType, String imgPath, String shareText);

}
