/*
 * Reports game-calendar analytics through EventReporter.report, one static method per event. Each
 * sends an event named game_calendar.<element>.<kind> with a new HashMap whose title key names the
 * calendar item. Every method first hands its arguments, with primitives wrapped in Long or
 * Integer, to PatchProxy.proxy along with the shared changeQuickRedirect field. It returns without
 * reporting when the result says isSupported. Numeric arguments are turned into decimal text with
 * String.valueOf before being stored, because the map holds only strings, and the class imposes no
 * call order.
 */
package com.calvalio.progurad;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.HashMap;

public class GameCalendarTracker {
    /**
     * Redirect argument for every PatchProxy.proxy call in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Title-only events all follow this shape: a single title key, stored even when null, then the
     * report call.
     */
    public static void reportAgreePermissionClick(String title){
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 11290, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        EventReporter.report("game_calendar.agree_permission.click", map);
    }

    public static void reportRefusePermissionClick(String title){
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 11291, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        EventReporter.report("game_calendar.refuse_permission.click", map);
    }

    public static void reportPermissionGuideCancelClick(String title){
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 11296, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        EventReporter.report("game_calendar.permission_guide_cancel.click", map);
    }

    public static void reportPermissionGuideSettingClick(String title){
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 11297, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        EventReporter.report("game_calendar.permission_guide_setting.click", map);
    }

    public static void reportPermissionGuideView(String title){
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 11295, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        EventReporter.report("game_calendar.permission_guide.view", map);
    }

    public static void reportAddReminder(String title, long startTime, long endTime, int aheadTime){
        // The argument array and the type array must stay in the same order and length as the
        // parameters, with long and int declared as primitive classes.
        if (PatchProxy.proxy(new Object[]{title, new Long(startTime), new Long(endTime), new Integer(aheadTime)}, null,
                changeQuickRedirect, true, 11289, new Class[]{String.class, long.class, long.class, int.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        // startTime, endTime and aheadTime are sent as plain decimal text with no unit conversion;
        // for example, startTime 1000 and aheadTime 5 become "1000" and "5".
        map.put("startTime",String.valueOf(startTime));
        map.put("endTime",String.valueOf(endTime));
        map.put("aheadTime",String.valueOf(aheadTime));
        EventReporter.report("game_calendar.add_reminder.api", map);
    }

    public static void reportAddReminderResult(String title,int result,String message,int code){
        if (PatchProxy.proxy(new Object[]{title, new Integer(result), message, new Integer(code)}, null,
                changeQuickRedirect, true, 11292, new Class[]{String.class, int.class, String.class, int.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        // result and code are converted to text, while message is stored as passed, so a null
        // message stays a null map value.
        map.put("result",String.valueOf(result));
        map.put("message",message);
        map.put("code",String.valueOf(code));
        EventReporter.report("game_calendar.add_reminder_result.api", map);
    }

    public static void reportPermissionApi(String title){
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 11294, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        EventReporter.report("game_calendar.permission.api", map);
    }

    public static void reportPermissionSuccess(String title){
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 11298, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        EventReporter.report("game_calendar.permission_success.custom", map);
    }

    public static void reportPermissionFail(String title, String message, int code){
        if (PatchProxy.proxy(new Object[]{title, message, new Integer(code)}, null, changeQuickRedirect, true, 11299,
                new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        map.put("message",message);
        map.put("code",String.valueOf(code));
        EventReporter.report("game_calendar.permission_fail.custom", map);
    }

    /**
     * Carries exactly the same four fields as reportAddReminder. Only the event name differs, so
     * receivers tell the two apart by name alone.
     */
    public static void reportPermissionAndReminder(String title, long startTime, long endTime, int aheadTime){
        if (PatchProxy.proxy(new Object[]{title, new Long(startTime), new Long(endTime), new Integer(aheadTime)}, null,
                changeQuickRedirect, true, 11300, new Class[]{String.class, long.class, long.class, int.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        map.put("startTime",String.valueOf(startTime));
        map.put("endTime",String.valueOf(endTime));
        map.put("aheadTime",String.valueOf(aheadTime));
        EventReporter.report("game_calendar.permission_and_reminder.custom", map);
    }

    public static void reportPermissionCheck(String title, int result){
        if (PatchProxy.proxy(new Object[]{title, new Integer(result)}, null, changeQuickRedirect, true, 11301,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        // result is sent as its integer text, so -1 becomes "-1". This method gives the value no
        // meaning of its own.
        map.put("result",String.valueOf(result));
        EventReporter.report("game_calendar.permission_check.api", map);
    }

    public static void reportPermissionCheckEntry(String title){
        if (PatchProxy.proxy(new Object[]{title}, null, changeQuickRedirect, true, 11302, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        EventReporter.report("game_calendar.permission_check_entry.custom", map);
    }

    public static void reportPermissionCheckFail(String title, String message, int code){
        if (PatchProxy.proxy(new Object[]{title, message, new Integer(code)}, null, changeQuickRedirect, true, 11303,
                new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("title",title);
        // Unlike reportPermissionFail, message goes through String.valueOf. A null message is
        // therefore sent as the text "null" rather than as a null value.
        map.put("message",String.valueOf(message));
        map.put("code",String.valueOf(code));
        EventReporter.report("game_calendar.permission_check_fail.custom", map);
    }

}
