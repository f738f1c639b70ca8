/*
 * Tests Router's path-based navigation with three nested classes annotated with @Route, registered
 * through init before each test. An Activity path starts an Intent that carries the builder's
 * extras. A DialogFragment path returns a new fragment with the extras as its arguments. An
 * IProvider path returns one shared instance that is initialised once and is also reachable by its
 * class, and an unregistered path answers null.
 */
package com.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.base.router.facade.annotation.Route;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.IProvider;
import com.base.router.launcher.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    @Route(path = "/test/screen")
    public static class ScreenActivity extends Activity {
    }

    @Route(path = "/test/dialog")
    public static class ScreenDialog extends DialogFragment {
    }

    @Route(path = "/test/counter")
    public static class CounterProvider implements IProvider {
        /**
         * Static, so it counts init calls across every navigation in this class. The provider test
         * expects 1, which holds only while no other test here navigates to this path.
         */
        static int inits;

        @Override
        public void init(Context context) {
            inits++;
        }
    }

    @Before
    public void setUp() {
        // init gets the application context and the route classes directly, and it runs again
        // before every test on the same singleton.
        Router.getInstance().init(RuntimeEnvironment.getApplication(),
                ScreenActivity.class, ScreenDialog.class, CounterProvider.class);
    }

    @Test
    public void startsActivityWithExtras() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Object result = Router.getInstance().build("/test/screen").withString("mobile", "13800000000")
                .withBoolean("auto", true).navigation(from);
        // For an Activity route, navigation starts the Activity from the given one and returns
        // null. Robolectric only records the Intent, which the test reads back from the shadow.
        assertNull(result);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13800000000", started.getStringExtra("mobile"));
        assertTrue(started.getBooleanExtra("auto", false));
    }

    @Test
    public void returnsDialogFragmentWithArguments() {
        Object fragment = Router.getInstance().build("/test/dialog").withString("game_role", "r1").navigation();
        assertTrue(fragment instanceof ScreenDialog);
        // The extras set on the builder become the fragment's arguments Bundle.
        assertEquals("r1", ((ScreenDialog) fragment).getArguments().getString("game_role"));
    }

    @Test
    public void createsProviderOnceAndServesItByType() {
        Object first = Router.getInstance().build("/test/counter").navigation();
        Object second = Router.getInstance().build("/test/counter").navigation();
        // Both navigations must return the same instance, so the provider is created once and then
        // cached by path.
        assertSame(first, second);
        assertEquals(1, CounterProvider.inits);
        assertSame(first, Router.getInstance().navigation(CounterProvider.class));
        // SerializationService is not among the classes registered in setUp, so a non-null answer
        // shows that the Router supplies one of its own.
        assertTrue(Router.getInstance().navigation(SerializationService.class) != null);
    }

    @Test
    public void unknownPathAnswersNull() {
        assertNull(Router.getInstance().build("/test/none").navigation());
    }
}
