/*
 * Exercises cloud saves end to end. Before each test a local SdkServer starts, the game starts and
 * a fresh account logs in. Tests drive UnityAgent's archive manager dialog by tapping views found
 * by resource name, and also its downloadArchive call. Results are checked in three places: the
 * bytes the server holds per slot, the local files, and events parsed from log lines under the
 * Track tag. Many steps run asynchronously, so the tests poll with await on event counts or texts
 * before asserting.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.calvalio.base.utils.ResourceUtil;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.CloudArchiveEndpoints;
import com.standin.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Unity's cloud saves, through the start with a signed-in user and the stand-in server: the
 * archive manager over the game (upload, cover, download, delete, close, each reported to the
 * tracker), and the download of an archive by name to the game's path (Cloud_Download_Info 0, or 1
 * for a name the server does not hold).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudArchiveTest {

    private SdkServer server;

    private Application app;

    /**
     * The signed-in account. Its uid keys every archive put on or read from the server.
     */
    private Accounts.Account account;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
        account = Accounts.of(server).addAccount("savefan", "Passw0rd!", "86", "13800000021");
        assertEquals(0, StartHarness.logIn("savefan", "Passw0rd!").getInt("sendCode"));
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void theManagerUploadsCoversDownloadsAndDeletesTheSaves() throws Exception {
        // Slot 1 starts with a cloud save and slot 2 is empty. The first cloud_archive.0.view
        // event marks the list as loaded, and each later refresh adds one, which is why the
        // awaited count rises from 1 to 3.
        CloudArchiveEndpoints.of(server).putArchive(account.uid, "save.dat", "1", bytes("cloud-1"));
        File local = new File(app.getFilesDir(), "save.dat");
        Files.write(local.toPath(), bytes("local-A"));
        UnityAgent.getInstance().openArchiveManager(local.getAbsolutePath(), "1700000000000", 0L);
        Dialog manager = ShadowDialog.getLatestDialog();
        awaitEvents("cloud_archive.0.view", 1);
        assertTrue(text(manager, "gsc_cloud_archive_slot2").endsWith("空"));

        // Upload then ok with no slot tapped must put the local file into slot 2, the empty one.
        tap(manager, "gsc_cloud_archive_upload");
        tap(manager, "gsc_cloud_archive_ok");
        awaitEvents("cloud_archive.0.view", 2);
        assertEvent("cloud_archive.upload_succeed.show");
        assertArrayEquals(bytes("local-A"), held("2"));

        // Uploading into slot 1, which holds a save, first asks to cover it. Only the ok then
        // replaces slot 1's bytes with the new local file.
        Files.write(local.toPath(), bytes("local-B"));
        tap(manager, "gsc_cloud_archive_upload");
        tap(manager, "gsc_cloud_archive_slot1");
        assertEvent("cloud_archive.cover_gear_remind.show");
        tap(manager, "gsc_cloud_archive_ok");
        awaitEvents("cloud_archive.0.view", 3);
        assertArrayEquals(bytes("local-B"), held("1"));

        // Choosing slot 2 and confirming writes its bytes over the local file, restoring the first
        // upload. The tip switches to the done text once the write is over.
        tap(manager, "gsc_cloud_archive_slot2");
        tap(manager, "gsc_cloud_archive_ok");
        assertEvent("cloud_archive.local_gear_cover.show");
        await(() -> text(manager, "gsc_cloud_archive_tip").equals(ResourceUtil.getString(app, "gsc_cloud_archive_done")));
        assertArrayEquals(bytes("local-A"), Files.readAllBytes(local.toPath()));

        // Delete, then slot 1, then ok must empty slot 1 on the server.
        tap(manager, "gsc_cloud_archive_delete");
        tap(manager, "gsc_cloud_archive_slot1");
        tap(manager, "gsc_cloud_archive_ok");
        await(() -> held("1") == null);
        assertEvent("cloud_archive.delete_confirm.click");

        // Close hides the dialog at once and reports its click.
        tap(manager, "gsc_cloud_archive_close");
        assertFalse(manager.isShowing());
        assertEvent("cloud_archive.close.click");
    }

    @Test
    public void anUnreadableLocalSaveIsAFailedUpload() throws Exception {
        // The file is never created, so reading it for upload fails. The dialog must show
        // upload_fail, log the failure, and leave both slots empty.
        File local = new File(app.getFilesDir(), "missing.dat");
        UnityAgent.getInstance().openArchiveManager(local.getAbsolutePath(), "1700000000000", 0L);
        Dialog manager = ShadowDialog.getLatestDialog();
        awaitEvents("cloud_archive.0.view", 1);

        tap(manager, "gsc_cloud_archive_upload");
        assertEvent("cloud_archive.upload_fail.show");
        assertTrue(ShadowLog.getLogsForTag("WarmSnowSDK").stream()
                .anyMatch(log -> log.msg.equals("openArchiveManager: Failed")));
        assertNull(held("1"));
        assertNull(held("2"));
    }

    @Test
    public void anArchiveTheServerHoldsIsDownloadedToTheGamesPath() throws Exception {
        byte[] save = bytes("level=7;gold=1200");
        CloudArchiveEndpoints.of(server).putArchive(account.uid, "slot1.sav", "1", save);
        // The target lies in a subdirectory that nothing in the test creates, yet the file must
        // exist there afterwards with the server's bytes.
        File target = new File(app.getFilesDir(), "saves/slot1.sav");

        UnityAgent.getInstance().downloadArchive(target.getAbsolutePath(), "slot1.sav");
        assertEquals(0, downloadInfo().getInt("sendCode"));
        assertArrayEquals(save, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void anArchiveTheServerDoesNotHoldIsAFailure() throws Exception {
        File target = new File(app.getFilesDir(), "missing.sav");

        UnityAgent.getInstance().downloadArchive(target.getAbsolutePath(), "missing.sav");
        assertEquals(1, downloadInfo().getInt("sendCode"));
    }

    private JSONObject downloadInfo() throws Exception {
        // Only the first Cloud_Download_Info message is read, because each test calls
        // downloadArchive once.
        await(() -> !unityMessages("Cloud_Download_Info").isEmpty());
        return unityMessages("Cloud_Download_Info").get(0);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The bytes the server holds in the user's slot, or null. */
    private byte[] held(String slot) {
        CloudArchiveEndpoints.Archive archive = CloudArchiveEndpoints.of(server).inSlot(account.uid, slot);
        return archive == null ? null : archive.content;
    }

    private static void tap(Dialog dialog, String name) {
        View view = dialog.findViewById(ResourceUtil.getId(dialog.getContext(), name));
        // Checking isShown first makes a tap on a hidden view fail with the view's name. Otherwise
        // performClick would still run its listener.
        assertTrue(name + " shown", view.isShown());
        view.performClick();
    }

    private static String text(Dialog dialog, String name) {
        return ((android.widget.TextView) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), name)))
                .getText().toString();
    }

    /** The cloud-archive events reported to the tracker so far, oldest first. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Each Track line must be a JSON record, and only records with page_name cloud_archive
        // count. A line that does not parse fails the test with its text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Track")) {
            try {
                JSONObject record = new JSONObject(item.msg);
                if ("cloud_archive".equals(record.optString("page_name"))) {
                    events.add(record.getString("event_id"));
                }
            } catch (Exception e) {
                throw new AssertionError(item.msg, e);
            }
        }
        return events;
    }

    /** Waits until the tracker has heard the event count times. */
    private static void awaitEvents(String event, int count) throws Exception {
        // The whole log is parsed again on each poll. Because the condition is at least count,
        // passing 2 after 1 waits for one more occurrence of the event.
        await(() -> events().stream().filter(event::equals).count() >= count);
    }

    private static void assertEvent(String event) {
        // contains checks that the event appeared at any point in this test, not that it was the
        // latest. The message lists every event so far.
        assertTrue(event + " in " + events(), events().contains(event));
    }
}
