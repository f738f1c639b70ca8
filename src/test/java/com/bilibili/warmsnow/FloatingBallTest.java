/*
 * Drives the float ball that the SDK adds to MainActivity's content after a login from Unity. Its
 * menu opens the found, live and customer-service screens, logout removes it, and the server's
 * settings decide whether it shows and which menu items it has. Each test adds accounts and config
 * to the SdkServer before it logs in. The helpers find the ball as the content's last ImageView
 * child, tap it to get the PopupMenu that Robolectric records, and look screens up by fragment
 * tag. FloatingManager is reached through a static get(), so tearDown clears its bean before the
 * game and server stop.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.activity.FloatingFoundFragment;
import com.calvalio.floatball.activity.FloatingGestureFragment;
import com.calvalio.floatball.activity.FloatingOpenLiveFragment;
import com.calvalio.floatball.customerservice.CustomerServiceFragment;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.ConfigEndpoints;
import com.standin.sdkserver.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The float ball, through the start and Unity's login against the stand-in server: a login puts it
 * on the game's screen as the server's config says, with a menu of the enabled modules; logout
 * takes it down and the next account's login asks the config again.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingBallTest {

    private SdkServer server;

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        main = StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        FloatingManager.get().setFloatingBean(null);
        StartHarness.stopGame(server);
    }

    @Test
    public void aLoginShowsTheBallWhoseMenuOpensFoundLiveAndTheContacts() throws Exception {
        // The contact's title is sent with spaces around it, and the list row is later expected to
        // show it without them, so the test also covers that trimming.
        ConfigEndpoints.of(server).addContact(" 客服电话 ", "每日 9:00-21:00", "400-000-0000");
        logIn("ballfan", "13800000031");

        open(0, FloatingFoundFragment.TAG);
        FloatingFoundFragment found = screen(FloatingFoundFragment.TAG);
        // The margin must be positive and at least the ball's height. The first check keeps a zero
        // margin from passing when the ball's height is also 0.
        assertTrue("placed below the ball", found.marginT > 0 && found.marginT >= ball().getHeight());

        FloatingOpenLiveFragment live = open(1, FloatingOpenLiveFragment.TAG);
        // Opening the live prompt hides the ball; tapping the prompt's close image brings the ball
        // back once the looper has run.
        assertFalse("the live prompt covers the ball", FloatingManager.get().isBallShown());
        live.imgClose.performClick();
        idle(50);
        assertTrue(FloatingManager.get().isBallShown());

        CustomerServiceFragment panel = open(2, CustomerServiceFragment.TAG);
        assertFalse(FloatingManager.get().isBallShown());
        // The adapter builds row 0 on request, so the row's title and number are read without a
        // layout pass over the list.
        ListView list = panel.rootView.findViewById(ResourceUtil.getId(main, "gsc_float_customer_listview"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("客服电话", text(row, "gsc_float_customer_view_title"));
        assertEquals("400-000-0000", text(row, "gsc_float_customer_view_number"));
        panel.viewTitle.performClick();
        idle(50);
        assertTrue(FloatingManager.get().isBallShown());
    }

    @Test
    public void logoutTakesTheBallDownAndTheNextAccountsLoginShowsItAsTheConfigNowSays() throws Exception {
        logIn("firstfan", "13800000032");
        // The guide is dismissed here, so that the null check after the second login cannot be
        // confused by this first showing.
        DialogFragment guide = screen(FloatingGestureFragment.TAG);
        assertNotNull("the gesture guide shows with the first ball", guide);
        guide.dismiss();

        UnityAgent.getInstance().logout();
        idle(50);
        assertNull(ball());

        // float_module_live is turned off only after the first ball is down. The second login's
        // menu then has 2 items instead of 3, which shows the config was asked for again.
        ConfigEndpoints.of(server).setSetting("float_module_live", "0");
        logIn("secondfan", "13800000033");
        assertEquals("found and customer service, no live", 2, menu().getMenu().size());
        assertNull("shown guide_display_num (1) times", screen(FloatingGestureFragment.TAG));
    }

    @Test
    public void withTheBallSetOffALoginShowsNoBall() throws Exception {
        // float_ball set to 0 turns the ball off. The test waits until FloatingManager holds the
        // config's bean, so the null check runs only after the config has arrived.
        ConfigEndpoints.of(server).setSetting("float_ball", "0");
        Accounts.of(server).addAccount("noballfan", "Passw0rd!", "86", "13800000034");
        assertEquals(0, StartHarness.logIn("noballfan", "Passw0rd!").getInt("sendCode"));
        await(() -> FloatingManager.get().floatingBean != null);
        assertNull(ball());
    }

    /** Logs a new account in and waits for its ball on the game's screen. */
    private void logIn(String username, String mobile) throws Exception {
        Accounts.of(server).addAccount(username, "Passw0rd!", "86", mobile);
        assertEquals(0, StartHarness.logIn(username, "Passw0rd!").getInt("sendCode"));
        // Both must hold: an ImageView is the content's last child, and the manager reports the
        // ball as shown.
        await(() -> ball() != null && FloatingManager.get().isBallShown());
    }

    /** The ball: the game's icon the SDK put on the game's content, or null. */
    private View ball() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The ball is taken to be the most recently added child. With an empty content,
        // getChildAt(-1) returns null, and so does this method.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof android.widget.ImageView ? last : null;
    }

    /** The ball's menu, opened by a tap. */
    private PopupMenu menu() {
        // With no ball shown, ball() is null and this tap throws, so callers use menu() only while
        // the ball is up.
        ball().performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Picks the menu's item at index and returns the screen it opened. */
    private <T extends DialogFragment> T open(int index, String tag) throws Exception {
        PopupMenu menu = menu();
        // Every caller expects all three modules to be enabled, so a menu of any other size fails
        // here before an item is picked.
        assertEquals(3, menu.getMenu().size());
        // The item's click goes straight to the listener the shadow kept, the same call a tap on
        // that item would make.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
        await(() -> screen(tag) != null);
        return screen(tag);
    }

    @SuppressWarnings("unchecked")
    private <T extends DialogFragment> T screen(String tag) {
        // The cast is unchecked, so a fragment of another type under this tag fails only where the
        // caller uses it as T.
        return (T) main.getFragmentManager().findFragmentByTag(tag);
    }

    private String text(View row, String name) {
        return ((TextView) row.findViewById(ResourceUtil.getId(main, name))).getText().toString();
    }
}
