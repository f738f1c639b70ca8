/*
 * Checks that pressing back on PaidActivity neither finishes it nor sends anything to the key_exit
 * callback, which the test collects through CallbackManager.
 */
package com.calvalio.paid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaidActivityTest {

    private final List<Bundle> exits = new ArrayList<>();

    @Before
    public void setUp() {
        CommonUtils.setApplication(RuntimeEnvironment.getApplication());
        // Every bundle sent under key_exit lands in exits.
        CallbackManager.getInstance().registerCallback("key_exit", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                exits.add(data);
            }
        });
    }

    @After
    public void tearDown() {
        CallbackManager.getInstance().registerCallback("key_exit", null);
    }

    @Test
    public void backKeyDoesNotLeave() {
        // setup() takes the activity through create, start and resume before back is pressed.
        PaidActivity activity = Robolectric.buildActivity(PaidActivity.class).setup().get();

        activity.onBackPressed();

        assertFalse(activity.isFinishing());
        // An empty list means no exit bundle was sent.
        assertTrue(exits.isEmpty());
    }
}
