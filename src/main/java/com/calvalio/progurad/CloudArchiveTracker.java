/*
 * Builds analytics events for the cloud-archive screen and sends each one through
 * Track.getInstance().reportProductEvent under the page name "cloud_archive", with event names of
 * the form cloud_archive.<element>.<action>. Every method is static and keeps no state apart from
 * the shared changeQuickRedirect field. Each method first offers its arguments to PatchProxy.proxy
 * and returns at once when the result reports isSupported; otherwise it fills a fresh String map
 * and reports it. Times and sizes are never sent raw: they always pass through
 * ArchiveFormat.formatTime and ArchiveFormat.formatVolume. Methods with no details to send pass
 * null instead of a map.
 */
package com.calvalio.progurad;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.trackingdata.Track;
import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.model.CloudArchiveItemBean;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报打点
 */
public class CloudArchiveTracker {
    /**
     * Shared by every method as the redirect argument to PatchProxy.proxy. Nothing in this class
     * assigns it, so its value is whatever outside code sets on the static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报云存档页面浏览事件
     * @param itemBeans 云端两个档位的数据
     * @param archiveInfo 本地存根
     */
    public static void reportCloudArchiveView(List<CloudArchiveItemBean> itemBeans, ArchiveInfo archiveInfo) {
        // Every method opens with this guard. When the proxy result says isSupported, the method
        // returns before building or sending anything of its own.
        if (PatchProxy.proxy(new Object[]{itemBeans, archiveInfo}, null, changeQuickRedirect, true, 10907,
                new Class[]{List.class, ArchiveInfo.class}, void.class).isSupported) {
            return;
        }
        // A fresh map is built on each call, so reports never share or leak keys between events.
        Map<String, String> params = new HashMap<>();
        // A null list marks both cloud slots as absent, and no time or volume keys are added for
        // either slot.
        if (itemBeans == null) {
            params.put("cloud_gear1_status", String.valueOf(false));
            params.put("cloud_gear2_status", String.valueOf(false));
        } else {
            // A non-null list must hold at least two entries, with index 0 read as slot 1 and
            // index 1 as slot 2. A shorter list throws IndexOutOfBoundsException, but the entries
            // themselves may be null.
            CloudArchiveItemBean archive1 = itemBeans.get(0);
            CloudArchiveItemBean archive2 = itemBeans.get(1);
            // A slot counts as filled only when its bean is non-null and its ID is not empty, and
            // time and volume keys are written only for filled slots. Example: slot 1 filled, slot
            // 2 with an empty ID and archiveInfo null give five keys. These are cloud_gear1_status
            // "true" with cloud_gear1_time and cloud_gear1_volume, then cloud_gear2_status "false"
            // and local_gear_status "false".
            boolean archive1Exists = archive1 != null && !archive1.isEmptyID();
            params.put("cloud_gear1_status", String.valueOf(archive1Exists));
            if (archive1Exists) {
                params.put("cloud_gear1_time", ArchiveFormat.formatTime(archive1.getArchiveTime()));
                params.put("cloud_gear1_volume", ArchiveFormat.formatVolume(archive1.getArchiveSize()));
            }
            // Slot 2 is judged independently of slot 1, so an empty slot 1 with a filled slot 2 is
            // reported as false/true.
            boolean archive2Exists = archive2 != null && !archive2.isEmptyID();
            params.put("cloud_gear2_status", String.valueOf(archive2Exists));
            if (archive2Exists) {
                params.put("cloud_gear2_time", ArchiveFormat.formatTime(archive2.getArchiveTime()));
                params.put("cloud_gear2_volume", ArchiveFormat.formatVolume(archive2.getArchiveSize()));
            }
        }
        // Unlike the cloud slots, the local archive counts as present whenever it is non-null,
        // with no ID check.
        if (archiveInfo != null) {
            params.put("local_gear_status", String.valueOf(true));
            params.put("local_gear_time", ArchiveFormat.formatTime(archiveInfo.getArchiveTime()));
            params.put("local_gear_volume", ArchiveFormat.formatVolume(archiveInfo.getArchiveSize()));
        } else {
            params.put("local_gear_status", String.valueOf(false));
        }
        // The status values are the strings "true" and "false" produced by String.valueOf, so
        // receivers see text rather than booleans.
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.0.view", params);
    }

    /**
     * 本地存档点击
     * @param localArchive 本地存根
     */
    public static void reportLocalUploadClick(ArchiveInfo localArchive) {
        if (PatchProxy.proxy(new Object[]{localArchive}, null, changeQuickRedirect, true, 10908, new Class[]{ArchiveInfo.class},
                void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // localArchive must be non-null, because its getters are called without a check.
        params.put("local_gear_info_time", ArchiveFormat.formatTime(localArchive.getArchiveTime()));
        params.put("local_gear_info_volume", ArchiveFormat.formatVolume(localArchive.getArchiveSize()));
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.local_upload.click", params);
    }

    /**
     * 下载存档点击
     * @param selectArchive 点击的档位数据
     */
    public static void reportDownloadClick(CloudArchiveItemBean selectArchive) {
        if (PatchProxy.proxy(new Object[]{selectArchive}, null, changeQuickRedirect, true, 10909,
                new Class[]{CloudArchiveItemBean.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Sends the slot label exactly as getArchiveSlot returns it. It uses the same select_gear,
        // gear_info_time and gear_info_volume keys as reportDeleteSelectClick, so the two events
        // differ only in their event name. selectArchive must be non-null.
        params.put("select_gear", selectArchive.getArchiveSlot());
        params.put("gear_info_time", ArchiveFormat.formatTime(selectArchive.getArchiveTime()));
        params.put("gear_info_volume", ArchiveFormat.formatVolume(selectArchive.getArchiveSize()));
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.download.click", params);
    }

    /**
     * 覆盖存档资料卡展示
     * @param coveredArchive 被覆盖档位的存档
     * @param newLocalArchive 当前设备上最新的存档
     */
    public static void reportCoverGearRemindShow(CloudArchiveItemBean coveredArchive, ArchiveInfo newLocalArchive) {
        if (PatchProxy.proxy(new Object[]{coveredArchive, newLocalArchive}, null, changeQuickRedirect, true, 10911,
                new Class[]{CloudArchiveItemBean.class, ArchiveInfo.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // coveredArchive must be non-null, but an empty ID drops both covered_* keys.
        // newLocalArchive must also be non-null and always fills the cover_* keys, so the event
        // can carry two or four keys.
        if (!coveredArchive.isEmptyID()) {
            params.put("covered_info_time", ArchiveFormat.formatTime(coveredArchive.getArchiveTime()));
            params.put("covered_info_volume", ArchiveFormat.formatVolume(coveredArchive.getArchiveSize()));
        }
        params.put("cover_info_time", ArchiveFormat.formatTime(newLocalArchive.getArchiveTime()));
        params.put("cover_info_volume", ArchiveFormat.formatVolume(newLocalArchive.getArchiveSize()));
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.cover_gear_remind.show", params);
    }

    /**
     * 关闭点击
     */
    public static void reportCloseClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10914, new Class[0], void.class).isSupported) {
            return;
        }
        // Events without details pass null as the parameter map, not an empty map.
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.close.click", null);
    }

    /**
     * 删除档位选择点击
     * @param deleteArchive 选择删除的档位
     */
    public static void reportDeleteSelectClick(CloudArchiveItemBean deleteArchive) {
        if (PatchProxy.proxy(new Object[]{deleteArchive}, null, changeQuickRedirect, true, 10913,
                new Class[]{CloudArchiveItemBean.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // deleteArchive must be non-null; its slot, formatted time and formatted volume are all
        // read without a check.
        params.put("select_gear", deleteArchive.getArchiveSlot());
        params.put("gear_info_time", ArchiveFormat.formatTime(deleteArchive.getArchiveTime()));
        params.put("gear_info_volume", ArchiveFormat.formatVolume(deleteArchive.getArchiveSize()));
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.delete_select.click", params);
    }

    /**
     * 删除存档点击
     */
    public static void reportDeleteClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10915, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.delete.click", null);
    }

    /**
     * 删除退出点击
     */
    public static void reportDeleteExitClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10918, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.delete_exit.click", null);
    }

    /**
     * 重新尝试点击
     */
    public static void reportRetryClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10919, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.retry.click", null);
    }

    /**
     * 上传取消点击
     */
    public static void reportUploadCancelClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10920, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.upload_cancel.click", null);
    }

    /**
     * 上传点击
     */
    public static void reportUploadClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10916, new Class[0], void.class).isSupported) {
            return;
        }
        // Only the upload click is recorded here. Its outcome is reported separately through
        // reportUploadSucceedShow or reportUploadFailShow.
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.upload.click", null);
    }

    /**
     * 覆盖取消点击
     */
    public static void reportCoverCancelClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10917, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.cover_cancel.click", null);
    }

    /**
     * 覆盖档位点击
     * @param selectArchive 最新要替换的档位数据
     * @param localArchive 当前设备上最新的存档
     */
    public static void reportCoverGearClick(CloudArchiveItemBean selectArchive, ArchiveInfo localArchive) {
        if (PatchProxy.proxy(new Object[]{selectArchive, localArchive}, null, changeQuickRedirect, true, 10910,
                new Class[]{CloudArchiveItemBean.class, ArchiveInfo.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // When a cloud slot is chosen to be replaced, the local archive is the side that covers
        // (cover_* keys) and the chosen cloud slot is the side covered (covered_* keys). Both
        // arguments must be non-null, and all five keys are always present.
        params.put("select_gear", selectArchive.getArchiveSlot());
        params.put("cover_info_time", ArchiveFormat.formatTime(localArchive.getArchiveTime()));
        params.put("cover_info_volume", ArchiveFormat.formatVolume(localArchive.getArchiveSize()));
        params.put("covered_info_time", ArchiveFormat.formatTime(selectArchive.getArchiveTime()));
        params.put("covered_info_volume", ArchiveFormat.formatVolume(selectArchive.getArchiveSize()));
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.cover_gear.click", params);
    }

    /**
     * 下载前档位选择提示展示
     * @param selectArchive 选择下载的档位数据
     * @param localArchive 当前设备上最新的存档
     */
    public static void reportCoverInfoShow(CloudArchiveItemBean selectArchive, ArchiveInfo localArchive) {
        if (PatchProxy.proxy(new Object[]{selectArchive, localArchive}, null, changeQuickRedirect, true, 10912,
                new Class[]{CloudArchiveItemBean.class, ArchiveInfo.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Roles run the other way from reportCoverGearClick. Here the local archive fills the
        // covered_* keys and the chosen cloud slot fills the cover_* keys. A null localArchive
        // leaves out the covered_* keys, while selectArchive must be non-null.
        if (localArchive != null) {
            params.put("covered_info_time", ArchiveFormat.formatTime(localArchive.getArchiveTime()));
            params.put("covered_info_volume", ArchiveFormat.formatVolume(localArchive.getArchiveSize()));
        }
        params.put("cover_info_time", ArchiveFormat.formatTime(selectArchive.getArchiveTime()));
        params.put("cover_info_volume", ArchiveFormat.formatVolume(selectArchive.getArchiveSize()));
        // The event name is local_gear_cover.show, which does not follow the method name, so
        // renaming the method must not change this string.
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.local_gear_cover.show", params);
    }

    /**
     * 下载确认点击
     */
    public static void reportDownloadConfirmClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10921, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.download_confirm.click", null);
    }

    /**
     * 下载取消点击
     */
    public static void reportDownloadCancelClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10922, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.download_cancel.click", null);
    }

    /**
     * 删除确认点击
     */
    public static void reportDeleteConfirmClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10923, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.delete_confirm.click", null);
    }

    /**
     * 删除取消点击
     */
    public static void reportDeleteCancelClick() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10924, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.delete_cancel.click", null);
    }

    /**
     * 上传成功提示展示
     */
    public static void reportUploadSucceedShow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10925, new Class[0], void.class).isSupported) {
            return;
        }
        // Upload success and failure are separate events rather than one event with a result key,
        // so each carries no parameters.
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.upload_succeed.show", null);
    }

    /**
     * 删除确认提示展示
     */
    public static void reportDeleteConfirmShow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10927, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.delete_confirm.show", null);
    }

    /**
     * 上传失败提示展示
     */
    public static void reportUploadFailShow() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10926, new Class[0], void.class).isSupported) {
            return;
        }
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.upload_fail.show", null);
    }

    /**
     * 错误信息上报
     * @param errorMsg 错误信息
     */
    public static void reportErrorInfo(String errorMsg) {
        if (PatchProxy.proxy(new Object[]{errorMsg}, null, changeQuickRedirect, true, 10928, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // errorMsg is stored unchanged under msg, including null, since HashMap accepts null
        // values.
        params.put("msg", errorMsg);
        Track.getInstance().reportProductEvent("cloud_archive", "cloud_archive.error.info", params);
    }
}
