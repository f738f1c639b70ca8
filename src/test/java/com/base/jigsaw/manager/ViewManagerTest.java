/*
 * Robolectric tests of ViewManager.loadViewAsync against ViewCache. A JSON page stored under a key
 * is inflated into real views on an Activity, and a key that was never stored is reported instead.
 * ViewManager's reporter is outcome::append, and the first test's click action appends to the same
 * buffer. One string comparison therefore proves that only the expected report or event happened.
 */
package com.base.jigsaw.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewManagerTest {

    /**
     * The page has a relativeLayout root and three children: a text, a button with eventType 1,
     * and a child whose componentName is unknown. The test expects that unknown child to produce
     * no view, so the root ends up with two children.
     */
    private static final String PAGE = "{\"id\":\"forget_page\",\"attr\":{\"width\":300},"
            + "\"option\":{\"layout\":\"relativeLayout\",\"finishOnTouchOutside\":\"false\"},"
            + "\"children\":["
            + "{\"id\":\"title\",\"componentName\":\"text\",\"attr\":{\"top\":8},"
            + "\"option\":{\"fontContent\":\"Forgot password\",\"fontSize\":\"16\",\"fontColor\":\"#333333\"}},"
            + "{\"id\":\"ok\",\"componentName\":\"button\",\"attr\":{\"width\":120,\"height\":40},"
            + "\"option\":{\"btnColor\":\"#00A1D6\",\"eventType\":1}},"
            + "{\"id\":\"odd\",\"componentName\":\"unknown\"}]}";

    private final StringBuilder outcome = new StringBuilder();

    @Test
    public void cachedPageBecomesTheActivitysViewsAndClicksReachTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ViewCache.getInstance().putViews("forget", PAGE));

        new ViewManager(outcome::append).loadViewAsync(activity, new ViewConfig(true, activity),
                "forget", 0, (view, type, component) -> outcome.append("event ").append(type)
                        .append(' ').append(component.getId()));

        // The expected nesting is the content frame, then a LinearLayout container, then the
        // RelativeLayout chosen by the page's layout option. Each view is tagged with its
        // component id.
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout container = (LinearLayout) content.getChildAt(0);
        RelativeLayout page = (RelativeLayout) container.getChildAt(0);
        assertEquals(2, page.getChildCount());
        TextView title = (TextView) page.getChildAt(0);
        assertEquals("Forgot password", title.getText().toString());
        assertEquals("title", title.getTag());
        Button ok = (Button) page.getChildAt(1);
        assertEquals("ok", ok.getTag());
        // Clicking the button must call the action with eventType 1 and the component whose id is
        // ok, and nothing may have been appended before. The text view must get no listener at
        // all.
        assertTrue(ok.performClick());
        assertEquals("event 1 ok", outcome.toString());
        assertFalse(title.hasOnClickListeners());
    }

    @Test
    public void pageNotCachedIsReportedAndContentLeftAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ViewManager(outcome::append).loadViewAsync(activity, new ViewConfig(true, activity),
                "never_cached", 0, null);

        assertEquals("page_not_cached", outcome.toString());
        // The missing page must leave the content frame without children.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
