package com.dorrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bilibili.warmsnow.ASdk;
import com.bilibili.warmsnow.MainActivity;
import com.bilibili.warmsnow.PermissionActivity;
import com.bilibili.warmsnow.UnityAgent;
import com.bilibili.warmsnow.wxapi.WXPayEntryActivity;
import com.calvalio.pub.GSCPubCommon;
import com.standin.sdkserver.ConfigEndpoints;
import com.standin.sdkserver.SdkServer;
import com.standin.sdkserver.ShareEndpoints;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;
import com.unity3d.player.UnityPlayer;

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
        System.setProperty(GSCPubCommon.PROPERTY_HOST, server.address());
        ConfigEndpoints.of(server).setSetting("third_login_param", "{\"WECHAT\":{\"app_id\":\"wx-standin\"}}");
        ShareEndpoints.of(server).setChannelSeq("friendcircle,wechat,qq");
        WXApiStandIn.SHARED.clear();
        ASdk.mSdkState = ASdk.SdkState.NONE;
        synchronized (UnityPlayer.MESSAGES) {
            UnityPlayer.MESSAGES.clear();
        }
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(PermissionActivity.class, launch).setup();
        Robolectric.buildActivity(MainActivity.class, awaitStarted(MainActivity.class.getName())).setup();
    }

    @After
    public void tearDown() {
        System.clearProperty(GSCPubCommon.PROPERTY_HOST);
        System.clearProperty("standin.wechat.share");
        server.stop();
    }

    @Test
    public void anImageSharedToWeChatIsReportedAsShared() throws Exception {
        File image = new File(app.getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        UnityAgent.getInstance().shareImg("战绩", "我的战绩", image.getAbsolutePath(), "https://game.example/");
        Intent answer = awaitStarted(app.getPackageName() + ".wxapi.WXEntryActivity");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, WXApiStandIn.SHARED.size());
        SendMessageToWX.Req req = WXApiStandIn.SHARED.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(image.getAbsolutePath(), ((WXImageObject) req.message.mediaObject).imagePath);
        assertEquals("战绩", req.message.title);
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareTheUserCancelsIsReportedAsCancelled() throws Exception {
        System.setProperty("standin.wechat.share", "cancel");
        File image = new File(app.getFilesDir(), "shot.png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        UnityAgent.getInstance().shareImg("战绩", "我的战绩", image.getAbsolutePath(), "https://game.example/");
        Intent answer = awaitStarted(app.getPackageName() + ".wxapi.WXEntryActivity");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.showedToast("分享取消"));
    }

    /** Runs the main looper until an activity of the class name is started (10 s at most). */
    private Intent awaitStarted(String className) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError(className + " not started");
    }
}
