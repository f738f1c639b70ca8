/*
 * Drives a dialog whose state lives in a few fields: slots, null until the first successful list
 * and gating every upload, delete and slot tap; mode, the meaning of the next slot tap; and the
 * pending confirm and cancel steps. Each provider call gets an Outcome, which writes the tip, runs
 * its done or failed hook and then tells the listener. By default done relists the slots, so a
 * finished upload or delete redraws from the provider's fresh state, while a download only
 * rebuilds the local save's description. Every successful list clears mode, and every confirm or
 * cancel tap clears the pending steps before running the chosen one.
 */
package com.gs.cloudstorage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.progurad.ArchiveFormat;
import com.calvalio.progurad.CloudArchiveTracker;
import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.model.CloudArchiveItemBean;

import java.io.File;
import java.util.List;

/**
 * The cloud-archive manager: a dialog over the game showing the two cloud slots and the local save.
 * The local save's upload goes into an empty slot after a confirm, or, with both slots full, covers
 * the slot then tapped after the cover reminder. A tap on a full slot downloads it over the local
 * save after a confirm; in delete mode a tap deletes it after a confirm. A failed list offers a
 * retry. Each step reports its CloudArchiveTracker event; the listener hears each action's outcome:
 * onSuccess with "action" (upload, download, delete, close) and the provider's details, onFailed or
 * onError when it fails.
 */
class CloudArchiveManager implements CommonDialog.OnCloseListener {

    /**
     * The two values mode takes besides null; a successful list always sets it back to null.
     */
    private static final String MODE_COVER = "cover";
    private static final String MODE_DELETE = "delete";

    private final Activity activity;
    private final CloudArchiveProvider provider;
    private final String filePath;
    private final CallbackListener listener;
    private final CommonDialog dialog;

    /**
     * The local save's time and size, or null when nothing is at filePath.
     */
    private ArchiveInfo local;
    /** The two slots as last listed, or null while none is. */
    private List<CloudArchiveItemBean> slots;
    /** The slot tap's meaning: download (null), cover or delete. */
    private String mode;
    /**
     * The steps the confirm and cancel buttons run for the question now shown; confirm replaces
     * both, and a tap on either clears both.
     */
    private Runnable onConfirm;
    private Runnable onCancel;

    CloudArchiveManager(Activity activity, CloudArchiveProvider provider, String filePath, String androidSaveTime,
                        CallbackListener listener) {
        this.activity = activity;
        this.provider = provider;
        this.filePath = filePath;
        this.listener = listener;
        // Read once here; afterwards only a successful download changes local.
        local = CloudArchiveProvider.localArchive(filePath, androidSaveTime);
        dialog = new CommonDialog(activity, ResourceUtil.getLayoutId(activity, "gsc_cloud_archive_dialog"));
        // All eight buttons go to onClick, which tells them apart by resource id.
        dialog.setViewListener(this, id("gsc_cloud_archive_slot1"), id("gsc_cloud_archive_slot2"),
                id("gsc_cloud_archive_upload"), id("gsc_cloud_archive_delete"), id("gsc_cloud_archive_retry"),
                id("gsc_cloud_archive_close"), id("gsc_cloud_archive_ok"), id("gsc_cloud_archive_cancel"));
    }

    void show() {
        dialog.show();
        // Listing starts with the default tip as the one to show once the slots arrive.
        load("gsc_cloud_archive_tip");
    }

    @Override
    public void onClick(Dialog view, int viewId) {
        // Close, retry and the confirm buttons work before any list has arrived; close reports
        // success with only the action "close" in the bundle.
        if (viewId == id("gsc_cloud_archive_close")) {
            CloudArchiveTracker.reportCloseClick();
            dialog.dismiss();
            succeeded("close", new Bundle());
        } else if (viewId == id("gsc_cloud_archive_retry")) {
            CloudArchiveTracker.reportRetryClick();
            load("gsc_cloud_archive_tip");
        } else if (viewId == id("gsc_cloud_archive_ok") || viewId == id("gsc_cloud_archive_cancel")) {
            // Taken before confirm(null, null, null) clears both steps and hides the question;
            // running it afterwards means a cancelled action leaves the dialog on the default tip.
            Runnable chosen = viewId == id("gsc_cloud_archive_ok") ? onConfirm : onCancel;
            confirm(null, null, null);
            tip("gsc_cloud_archive_tip");
            if (chosen != null) {
                chosen.run();
            }
        } else if (slots == null) {
            return;
        } else if (viewId == id("gsc_cloud_archive_upload")) {
            upload();
        } else if (viewId == id("gsc_cloud_archive_delete")) {
            // The delete button toggles delete mode; entering it replaces a pending cover choice,
            // and render relabels the button.
            if (MODE_DELETE.equals(mode)) {
                CloudArchiveTracker.reportDeleteExitClick();
                mode = null;
                tip("gsc_cloud_archive_tip");
            } else {
                CloudArchiveTracker.reportDeleteClick();
                mode = MODE_DELETE;
                tip("gsc_cloud_archive_delete_select");
            }
            render();
        } else {
            // Any other id is a slot button: slot1 is index 0 and every other id is index 1.
            slotTapped(slots.get(viewId == id("gsc_cloud_archive_slot1") ? 0 : 1));
        }
    }

    /**
     * Lists the slots, reporting the manager's view, then shows the tip named; a failed list shows
     * the retry.
     */
    private void load(final String shownAfter) {
        // The retry button stays hidden while listing and comes back only when a list fails.
        show("gsc_cloud_archive_retry", false);
        tip("gsc_cloud_archive_loading");
        // This Outcome has no action or slot; a failed list shows the error in the tip, brings
        // back retry through the failed hook, and passes the error to the listener.
        provider.listSlots(new Outcome(null, null) {
            @Override
            void failed() {
                show("gsc_cloud_archive_retry", true);
            }
        }, new CloudArchiveProvider.Slots() {
            @Override
            public void slots(List<CloudArchiveItemBean> listed) {
                // Clearing mode here means a pending cover or delete choice does not survive a
                // relist.
                slots = listed;
                mode = null;
                CloudArchiveTracker.reportCloudArchiveView(slots, local);
                tip(shownAfter);
                render();
            }
        });
    }

    private void upload() {
        if (local == null) {
            // Nothing to read at filePath: the upload fails as it reads.
            uploadInto(null);
            return;
        }
        CloudArchiveTracker.reportLocalUploadClick(local);
        // The first empty slot wins: slot 0 when empty, else slot 1, else none; exactly two
        // entries are read.
        final CloudArchiveItemBean empty = slots.get(0).isEmptyID() ? slots.get(0)
                : slots.get(1).isEmptyID() ? slots.get(1) : null;
        // With both slots full the upload waits for a slot tap in cover mode, which slotTapped
        // handles first.
        if (empty == null) {
            mode = MODE_COVER;
            tip("gsc_cloud_archive_cover_select");
            return;
        }
        confirm(ResourceUtil.getString(activity, "gsc_cloud_archive_upload_confirm", empty.getArchiveSlot()),
                new Runnable() {
                    @Override
                    public void run() {
                        CloudArchiveTracker.reportUploadClick();
                        uploadInto(empty);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        CloudArchiveTracker.reportUploadCancelClick();
                    }
                });
    }

    private void slotTapped(final CloudArchiveItemBean slot) {
        // Cover mode is checked before the empty-slot test and cleared at once, so after the
        // reminder, confirmed or cancelled, the next slot tap means download again.
        if (MODE_COVER.equals(mode)) {
            mode = null;
            CloudArchiveTracker.reportCoverGearClick(slot, local);
            CloudArchiveTracker.reportCoverGearRemindShow(slot, local);
            confirm(ResourceUtil.getString(activity, "gsc_cloud_archive_cover_remind", describe(slot)), new Runnable() {
                @Override
                public void run() {
                    CloudArchiveTracker.reportUploadClick();
                    uploadInto(slot);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    CloudArchiveTracker.reportCoverCancelClick();
                }
            });
        } else if (slot.isEmptyID()) {
            return;
        } else if (MODE_DELETE.equals(mode)) {
            CloudArchiveTracker.reportDeleteSelectClick(slot);
            CloudArchiveTracker.reportDeleteConfirmShow();
            confirm(ResourceUtil.getString(activity, "gsc_cloud_archive_delete_confirm", describe(slot)), new Runnable() {
                @Override
                public void run() {
                    CloudArchiveTracker.reportDeleteConfirmClick();
                    // A successful delete relists through the default done, which also leaves
                    // delete mode.
                    provider.deleteSlot(slot.getArchiveSlot(), new Outcome("delete", slot));
                }
            }, new Runnable() {
                @Override
                public void run() {
                    CloudArchiveTracker.reportDeleteCancelClick();
                }
            });
        } else {
            CloudArchiveTracker.reportDownloadClick(slot);
            CloudArchiveTracker.reportCoverInfoShow(slot, local);
            confirm(ResourceUtil.getString(activity, "gsc_cloud_archive_download_confirm", describe(slot)), new Runnable() {
                @Override
                public void run() {
                    CloudArchiveTracker.reportDownloadConfirmClick();
                    // The download writes over filePath, and this done replaces the default
                    // relist: local is rebuilt from the slot's time and the length of the file at
                    // the result's "file_path", e.g. a 2048-byte file gives a local save of size
                    // 2048, and only the view is redrawn.
                    provider.downloadSlot(slot.getArchiveSlot(), filePath, new Outcome("download", slot) {
                        @Override
                        void done(Bundle result) {
                            local = new ArchiveInfo(slot.getArchiveTime(), new File(result.getString("file_path")).length());
                            render();
                        }
                    });
                }
            }, new Runnable() {
                @Override
                public void run() {
                    CloudArchiveTracker.reportDownloadCancelClick();
                }
            });
        }
    }

    private void uploadInto(CloudArchiveItemBean slot) {
        // A null slot, passed when there is no local save, reaches the provider as a null slot
        // name.
        provider.upload(slot == null ? null : slot.getArchiveSlot(), filePath, new Outcome("upload", slot) {
            @Override
            void done(Bundle result) {
                CloudArchiveTracker.reportUploadSucceedShow();
                // The success report comes before the default done starts the relist.
                super.done(result);
            }

            @Override
            void failed() {
                CloudArchiveTracker.reportUploadFailShow();
            }
        });
    }

    /** Shows the slots and the local save; a slot names its save's time and size, or that it is empty. */
    private void render() {
        // Runs only after a list, so slots is set; entry i fills the view named slot(i + 1).
        for (int i = 0; i < slots.size(); i++) {
            ((TextView) view("gsc_cloud_archive_slot" + (i + 1))).setText(describe(slots.get(i)));
        }
        ((TextView) view("gsc_cloud_archive_local")).setText(local == null
                ? ResourceUtil.getString(activity, "gsc_cloud_archive_local_none")
                : ResourceUtil.getString(activity, "gsc_cloud_archive_local",
                ArchiveFormat.formatTime(local.getArchiveTime()), ArchiveFormat.formatVolume(local.getArchiveSize())));
        ((TextView) view("gsc_cloud_archive_delete")).setText(ResourceUtil.getString(activity,
                MODE_DELETE.equals(mode) ? "gsc_cloud_archive_delete_exit" : "gsc_cloud_archive_delete"));
    }

    private String describe(CloudArchiveItemBean slot) {
        return slot.isEmptyID()
                ? ResourceUtil.getString(activity, "gsc_cloud_archive_slot_empty", slot.getArchiveSlot())
                : ResourceUtil.getString(activity, "gsc_cloud_archive_slot", slot.getArchiveSlot(),
                ArchiveFormat.formatTime(slot.getArchiveTime()), ArchiveFormat.formatVolume(slot.getArchiveSize()));
    }

    /** Asks the question with the confirm and cancel buttons, which run the given steps; null hides them. */
    private void confirm(String question, Runnable confirmed, Runnable cancelled) {
        onConfirm = confirmed;
        onCancel = cancelled;
        // A null question hides the confirm row and leaves the tip as it is; a non-null question
        // is written into the tip view.
        show("gsc_cloud_archive_confirm", question != null);
        if (question != null) {
            ((TextView) view("gsc_cloud_archive_tip")).setText(question);
        }
    }

    private void tip(String name) {
        ((TextView) view("gsc_cloud_archive_tip")).setText(ResourceUtil.getString(activity, name));
    }

    private void show(String name, boolean shown) {
        view(name).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Ids are looked up by resource name on every call.
     */
    private View view(String name) {
        return dialog.findViewById(id(name));
    }

    private int id(String name) {
        return ResourceUtil.getId(activity, name);
    }

    /**
     * The action is added to the provider's own result bundle, so the listener sees it next to the
     * provider's details.
     */
    private void succeeded(String action, Bundle result) {
        result.putString("action", action);
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    /**
     * Hands an action's outcome to the listener: onSuccess with the action and its slot, after
     * done; a failure shows its message, runs failed and goes to onFailed or onError.
     */
    private class Outcome implements CallbackListener {

        private final String action;
        private final CloudArchiveItemBean slot;

        Outcome(String action, CloudArchiveItemBean slot) {
            this.action = action;
            this.slot = slot;
        }

        void done(Bundle result) {
            load("gsc_cloud_archive_done");
        }

        void failed() {
        }

        @Override
        public void onSuccess(Bundle result) {
            if (slot != null) {
                result.putString("archive_slot", slot.getArchiveSlot());
            }
            tip("gsc_cloud_archive_done");
            done(result);
            succeeded(action, result);
        }

        @Override
        public void onFailed(BSGameSdkError error) {
            // The tip shows the error's message and failed runs before the listener hears the
            // error.
            fail(error);
            if (listener != null) {
                listener.onFailed(error);
            }
        }

        @Override
        public void onError(BSGameSdkError error) {
            fail(error);
            if (listener != null) {
                listener.onError(error);
            }
        }

        private void fail(BSGameSdkError error) {
            ((TextView) view("gsc_cloud_archive_tip")).setText(ResourceUtil.getString(activity,
                    "gsc_cloud_archive_failed", error.getErrorMessage()));
            failed();
        }
    }
}
