/*
 * Checks how GSCBaseConfig takes in a server config response through applyResConfig. One test
 * merges a comma-separated host list into the login hosts. The other parses login options from a
 * JSON string, drops options that lack third-party settings, and sorts the rest.
 */
package com.calvalio.base;

import static org.junit.Assert.assertEquals;

import com.calvalio.base.model.ConfigLoginOptionResModel;
import com.calvalio.base.model.ConfigResModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GSCBaseConfigTest {

    private GSCBaseConfig config;

    @Before
    public void freshConfig() {
        // isLoginTypeAvailable reads the shared instance, so each test starts a new one.
        GSCBaseConfig.instance = null;
        config = GSCBaseConfig.getInstance();
    }

    /**
     * Keeps each option's loginType in list order, so the assertions compare both membership and
     * order.
     */
    private static List<String> types(List<ConfigLoginOptionResModel> options) {
        List<String> types = new ArrayList<>();
        for (ConfigLoginOptionResModel option : options) {
            types.add(option.loginType);
        }
        return types;
    }

    @Test
    public void serverHostsAreMergedInFrontOfTheDefaults() {
        ConfigResModel model = new ConfigResModel();
        // The host list is one comma-separated string. The expected result keeps its two entries
        // in the given order ahead of two further hosts, with no entry repeated.
        model.config_login_android_https = "1";
        model.config_login_https = "https://new.example,https://p.sdk-host.example";
        config.applyResConfig(model);

        assertEquals(Arrays.asList(
                "https://new.example",
                "https://p.sdk-host.example",
                "https://line3-sdk-center-login-sh.sdk-host.example",
                "https://line3-sdkcenter-login.sdk-host.example"), config.getLoginHosts());
    }

    @Test
    public void loginOptionsAreParsedAndThoseWithoutThirdPartyConfigPruned() {
        // login_option and third_login_param are JSON text held inside JSON strings, which is why
        // the escaping is doubled.
        ConfigResModel model = new Gson().fromJson("{"
                + "\"login_option\":\"[{\\\"loginType\\\":\\\"WECHAT\\\",\\\"level\\\":\\\"2\\\"},"
                + "{\\\"loginType\\\":\\\"ACCT\\\",\\\"level\\\":\\\"1\\\"},"
                + "{\\\"loginType\\\":\\\"DOUYIN\\\",\\\"level\\\":\\\"3\\\"}]\","
                + "\"third_login_param\":\"{\\\"WECHAT\\\":{\\\"app_id\\\":\\\"wx-app\\\"}}\"}",
                ConfigResModel.class);
        config.applyResConfig(model);

        // WECHAT stays because third_login_param has an entry for it, and DOUYIN goes because it
        // has none. ACCT stays even though it has no entry.
        assertEquals(Arrays.asList("WECHAT", "ACCT"), types(config.loginOptions));
        assertEquals("wx-app", config.getWechatLogin().app_id);
        // The options are sorted by level ascending, so ACCT at 1 comes before WECHAT at 2.
        assertEquals(Arrays.asList("ACCT", "WECHAT"), types(config.getSortedLoginOptions()));
    }
}
