package com.dorrelix;

import static com.bilibili.warmsnow.StartHarness.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bilibili.warmsnow.StartHarness;
import com.bilibili.warmsnow.UnityAgent;
import com.bilibili.warmsnow.wxapi.WXPayEntryActivity;
import com.standin.sdkserver.ConfigEndpoints;
import com.standin.sdkserver.SdkServer;
import com.standin.sdkserver.ShareEndpoints;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Unity's image share, through the start and the stand-in server: the share goes to the first
 * channel of the share configuration (WeChat Moments here), reaches the WeChat stand-in with the
 * game's image, and WeChat's answer comes back to the game's listener, which shows its toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private SdkServer server;

    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        // Supplies a WeChat app id in the third-party login settings the game loads.
        ConfigEndpoints.of(server).setSetting("third_login_param", "{\"WECHAT\":{\"app_id\":\"wx-standin\"}}");
        // friendcircle comes first, which is why the share is expected in the Moments scene,
        // WXSceneTimeline.
        ShareEndpoints.of(server).setChannelSeq("friendcircle,wechat,qq");
        WXApiStandIn.SHARED.clear();
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        // Removes the cancel setting, so a test that did not set it gets a normal answer.
        System.clearProperty("standin.wechat.share");
        StartHarness.stopGame(server);
    }

    @Test
    public void anImageSharedToWeChatIsReportedAsShared() throws Exception {
        File image = new File(app.getFilesDir(), "shot.png");
        // Three bytes are enough, because the assertions check the image path and not its content.
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        UnityAgent.getInstance().shareImg("战绩", "我的战绩", image.getAbsolutePath(), "https://game.example/");
        Intent answer = awaitStarted(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, WXApiStandIn.SHARED.size());
        SendMessageToWX.Req req = WXApiStandIn.SHARED.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(image.getAbsolutePath(), ((WXImageObject) req.message.mediaObject).imagePath);
        assertEquals("战绩", req.message.title);
        // The expected text starts with a space.
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareTheUserCancelsIsReportedAsCancelled() throws Exception {
        System.setProperty("standin.wechat.share", "cancel");
        File image = new File(app.getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        UnityAgent.getInstance().shareImg("战绩", "我的战绩", image.getAbsolutePath(), "https://game.example/");
        Intent answer = awaitStarted(app, app.getPackageName() + ".wxapi.WXEntryActivity");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // showedToast looks at every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("分享取消"));
    }
}
