/*
 * Checks that screens built on BaseActivity get their Intent extras injected into fields before
 * their init hooks read them. setUp hands CommonUtils the Robolectric application, which runs here
 * as a plain Application. One test passes a String extra and reads it from both the field and the
 * tip text built from it; the other passes a Parcelable model and presses the screen's know
 * button.
 */
package com.calvalio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvalio.apple.AppleBindSuccessActivity;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.real_modify.RealNameSuccessActivity;
import com.calvalio.real_modify.model.RealNameResModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * BaseActivity runs the screen's $$Router$$Autowired injector on its Intent before the init hooks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityInjectTest {

    @Before
    public void setUp() {
        // Done before any screen is built, so code in the screens that goes through CommonUtils
        // has an application to use.
        CommonUtils.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void injectedExtraIsShownByTheInitHooks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppleBindSuccessActivity.class)
                .putExtra("mobile", "13800000000");

        AppleBindSuccessActivity activity = Robolectric.buildActivity(AppleBindSuccessActivity.class, intent).setup().get();

        assertEquals("13800000000", activity.mobile);
        // The number shows up in the tip text only if the field was filled before the init hook
        // built that text.
        assertEquals("您的账号已成功绑定手机号 13800000000，之后可使用该手机号登录", activity.tipText.getText().toString());
    }

    @Test
    public void injectedParcelableFillsTheScreenField() {
        RealNameResModel model = new RealNameResModel();
        model.code = "0";
        model.friendly_reminder = "每日游戏时长提醒";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameSuccessActivity.class)
                .putExtra("r_model", model);

        RealNameSuccessActivity activity = Robolectric.buildActivity(RealNameSuccessActivity.class, intent).setup().get();

        // The Parcelable arrives in resModel with its reminder intact.
        assertEquals("每日游戏时长提醒", activity.resModel.friendly_reminder);
        // With a reminder the know button goes on to the minor prompt and closes this page.
        activity.knowView.performClick();
        assertTrue(activity.isFinishing());
    }
}
