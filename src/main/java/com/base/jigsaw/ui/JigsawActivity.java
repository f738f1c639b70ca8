package com.base.jigsaw.ui;

import android.app.Activity;

import com.calvalio.base.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity side of the jigsaw pages; reports their page events to the SDK's log service.
 */
public class JigsawActivity extends Activity {

    /**
     * Reports an event of a jigsaw page as a page view, with the page id under "page_id" besides
     * the given extra values (may be null).
     */
    public static void trackData(Activity activity, String eventId, String pageName, String pageId,
            Map<String, String> ext) {
        HashMap<String, String> params = new HashMap<>();
        if (ext != null) {
            params.putAll(ext);
        }
        params.put("page_id", pageId == null ? "" : pageId);
        UserInfoUtils.trackData(eventId, pageName,
                activity == null ? "" : activity.getClass().getSimpleName(), false, params);
    }
}
