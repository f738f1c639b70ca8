package com.calvalio.pub.service;

import android.app.Activity;

import com.base.router.facade.template.IProvider;
import com.bsgamesdk.android.callbacklistener.CallbackListener;

/**
 * The game's cloud saves, as GSCPubCommon hands the game's calls on with the game's arguments. The
 * module that serves it is registered with the router, which finds it by this type.
 */
public interface CloudArchiveService extends IProvider {

    void openArchiveManager(Activity activity, String filePath, String androidSaveTime, long iosSaveTime,
                            CallbackListener listener);

    void downloadArchive(Activity activity, String fileSavePath, String cloudArchiveName, CallbackListener listener);

    void deleteArchive(Activity activity, String archivePath, CallbackListener listener);
}
