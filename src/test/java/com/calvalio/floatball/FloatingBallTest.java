package com.calvalio.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.api.IFloatingService;
import com.calvalio.floatball.customerservice.CustomerServiceFragment;
import com.calvalio.floatball.model.FloatingBean;
import com.calvalio.pub.GSCPubCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The float ball on the game's screen: a tap opens the customer-service panel with the config's
 * contacts and hides the ball; closing the panel by its title shows the ball again, and the ball's
 * service hides and shows it for other modules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FloatingBallTest {

    private Activity activity;

    @Before
    public void setUp() {
        Router.getInstance().init(RuntimeEnvironment.getApplication(), GSCPubCommon.ROUTES);
        FloatingBean bean = new FloatingBean();
        bean.float_config = new FloatingBean.FloatConfig();
        bean.float_config.is_enable = 1;
        FloatingBean.Contact contact = new FloatingBean.Contact();
        contact.name = " 客服电话 ";
        contact.remark = "每日 9:00-21:00";
        contact.content = "400-000-0000";
        bean.contacts = new ArrayList<>();
        bean.contacts.add(contact);
        FloatingManager.get().setFloatingBean(bean);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingManager.get().attach(activity);
    }

    @After
    public void tearDown() {
        FloatingManager.get().setFloatingBean(null);
    }

    @Test
    public void aTapOpensTheContactsAndClosingThemShowsTheBallAgain() {
        assertTrue(FloatingManager.get().isBallShown());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CustomerServiceFragment panel = (CustomerServiceFragment) activity.getFragmentManager()
                .findFragmentByTag(CustomerServiceFragment.TAG);
        assertNotNull(panel);
        assertFalse(FloatingManager.get().isBallShown());
        ListView list = panel.rootView.findViewById(ResourceUtil.getId(activity, "gsc_float_customer_listview"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("客服电话", ((TextView) row.findViewById(
                ResourceUtil.getId(activity, "gsc_float_customer_view_title"))).getText().toString());
        assertEquals("400-000-0000", ((TextView) row.findViewById(
                ResourceUtil.getId(activity, "gsc_float_customer_view_number"))).getText().toString());

        panel.viewTitle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatingManager.get().isBallShown());
    }

    @Test
    public void theBallServiceHidesAndShowsTheBall() {
        IFloatingService service = (IFloatingService) Router.getInstance()
                .build("/gsc_float_ball_library/FloatingInterface").navigation();
        service.switchBallVisibility(false, false);
        assertFalse(FloatingManager.get().isBallShown());
        service.switchBallVisibility(true, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatingManager.get().isBallShown());
    }
}
