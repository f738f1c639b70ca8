/*
 * Calls SDK features straight from the test, each against an SdkServer set up first: force update,
 * the free-flow address, premium contact and page events, and a WeChat mini program launch. setUp
 * starts only the server; each test puts its config on the server, then calls startGame, then
 * makes its call. Callbacks append what they get to the shared heard list. The test waits for the
 * list to grow by one after each call, so the entries come in call order. tearDown stops the game
 * and the server.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.idle;
import static com.bilibili.warmsnow.StartHarness.logIn;
import static com.bilibili.warmsnow.StartHarness.startGame;
import static com.bilibili.warmsnow.StartHarness.stopGame;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.base.minilauncher.MPConfigDelegate;
import com.base.minilauncher.MPLauncher;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.force_update.utils.ForceUpdateChecker;
import com.calvalio.free.FreeInterface;
import com.calvalio.premuim.PremiumService;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.ConfigEndpoints;
import com.standin.sdkserver.ForceUpdateEndpoints;
import com.standin.sdkserver.FreeFlowEndpoints;
import com.standin.sdkserver.PremiumEndpoints;
import com.standin.sdkserver.SdkServer;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Library calls that no code of the program makes, each through its own public call after the
 * start, against the stand-in server: force update, free flow, premium contact and events, and a
 * WeChat mini program.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    private SdkServer server;

    /**
     * The list is copy-on-write because callbacks may add to it from other threads while the test
     * reads its size.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        stopGame(server);
    }

    @Test
    public void aGameVersionBelowTheServersMustBeUpdated() throws Exception {
        ForceUpdateEndpoints.of(server).setVersion("1.2.0");
        startGame(server);
        ForceUpdateChecker checker = new ForceUpdateChecker();
        // 1.1.9 is below the server's 1.2.0 and must give "true 1"; 1.2.0 is equal and must give
        // need false with no bean, heard as "false null".
        for (String version : new String[]{"1.1.9", "1.2.0"}) {
            checker.checkForceUpdate((need, bean) -> heard.add(need + " " + (bean == null ? null : bean.need_force_update)),
                    version, "1");
            // Each call is awaited before the next, so the order in heard matches the order of the
            // versions.
            int count = heard.size() + 1;
            await(() -> heard.size() == count);
        }
        assertEquals(Arrays.asList("true 1", "false null"), heard);
    }

    @Test
    public void theCarriersFreeAddressStandsInForAPageItOffers() throws Exception {
        String page = "http://game.example/snow?from=sdk";
        FreeFlowEndpoints.of(server).setFreeUrl(page, "http://free.example/snow?from=sdk");
        startGame(server);
        // The server has a free address only for the first URL. Its answer's target_url is that
        // free address; the second comes back with flag "1" and its own URL as target_url.
        for (String url : new String[]{page, "http://game.example/other"}) {
            new FreeInterface().getFree(url, "1", "key", heard::add);
            int count = heard.size() + 1;
            await(() -> heard.size() == count);
        }
        assertEquals("http://free.example/snow?from=sdk", new JSONObject((String) heard.get(0)).getString("target_url"));
        JSONObject fallback = new JSONObject((String) heard.get(1));
        assertEquals("1", fallback.getString("flag"));
        assertEquals("http://game.example/other", fallback.getString("target_url"));
    }

    @Test
    public void premiumContactsAndPageEventsAreThoseOfTheSignedInPlayer() throws Exception {
        // The account is made before the game starts and logs in before the premium calls, so the
        // server's events are expected under this uid.
        Accounts.Account player = Accounts.of(server).addAccount("vipfan", "Passw0rd!", "86", "13800000003");
        PremiumEndpoints premium = PremiumEndpoints.of(server);
        premium.setContact("PREMIUM_CUSTOMER", "wechat", "snow-vip-helper");
        startGame(server);
        assertEquals(0, logIn("vipfan", "Passw0rd!").getInt("sendCode"));

        PremiumService service = new PremiumService();
        service.contactQuery(bundles());
        await(() -> heard.size() == 1);
        // sdkEvent must answer with a Bundle whose code is "0", and the server records the event
        // as "uid event url".
        service.sdkEvent("open", "http://page.example/vip", bundles());
        await(() -> heard.size() == 2);

        assertEquals("snow-vip-helper", ((Bundle) heard.get(0)).getString("wechat"));
        assertEquals("0", ((Bundle) heard.get(1)).getString("code"));
        assertEquals(Collections.singletonList(player.uid + " open http://page.example/vip"), premium.events());
    }

    @Test
    public void aMiniProgramOpensInWeChatUnderTheConfiguredAppId() throws Exception {
        // The WeChat app id sits in the third_login_param setting, a JSON string keyed by
        // platform, and it is set before startGame.
        ConfigEndpoints.of(server).setSetting("third_login_param", "{\"WECHAT\":{\"app_id\":\"wx-standin\"}}");
        MainActivity main = startGame(server);
        // LAUNCHED_MINI_PROGRAMS is static, so it is cleared after the start and before the
        // launch; only this launch's request is then counted.
        WXApiStandIn.LAUNCHED_MINI_PROGRAMS.clear();

        MPLauncher.getInstance().launch(main, new MPConfigDelegate() {
            @Override
            public String getMiniProgramAppId() {
                return "gh_snow";
            }

            @Override
            public String getMiniProgramPath() {
                return "pages/gift?from=game";
            }
        });
        // After 100 ms of looper time, exactly one request must be recorded, carrying the
        // delegate's id as userName and the delegate's path.
        idle(100);

        assertEquals(1, WXApiStandIn.LAUNCHED_MINI_PROGRAMS.size());
        WXLaunchMiniProgram.Req req = WXApiStandIn.LAUNCHED_MINI_PROGRAMS.get(0);
        assertEquals("gh_snow", req.userName);
        assertEquals("pages/gift?from=game", req.path);
    }

    /** A callback that keeps each Bundle it hears, and each failure as its code. */
    private ModelCallback<Bundle> bundles() {
        return new ModelCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                heard.add(bundle);
            }

            @Override
            public void onFailure(String message, int code) {
                heard.add(code + " " + message);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
