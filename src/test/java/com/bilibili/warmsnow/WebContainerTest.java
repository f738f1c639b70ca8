/*
 * Checks the SDK's web container after a full game start against a fresh local server. setUp
 * starts the server and the game and keeps the main activity, because the container fragment is
 * added to that activity's fragment manager. Each test opens the container through UnityAgent, the
 * JS bridge or GameLauncher, and shownContainer waits for the fragment and its web view to appear.
 * tearDown stops the game and the server.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.drainStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.pub.utils.GameLauncher;
import com.calvalio.webcontainer.ContainerFragment;
import com.calvalio.webcontainer.jsbridge.BridgeWebView;
import com.standin.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web container through the start: Unity's showLicense shows the game's terms in it, and
 * openAiHelp the help page for the game's role and server; its bridge answers a page's user-info
 * call with the signed-in player; the game launcher falls back to a game's page in it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    private SdkServer server;

    /**
     * The activity whose fragment manager is searched for the container.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        main = StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void showLicenseOpensTheGamesTermsInTheContainer() throws Exception {
        String terms = GSCBaseConfig.getInstance().getCpUserTermsLink();
        // The terms link must end in this path, so the comparison below checks the real terms
        // page.
        assertTrue(terms, terms.endsWith("/agreement/cp_user_terms"));

        UnityAgent.getInstance().showLicense();
        ContainerFragment container = shownContainer();
        // Compares only the first terms.length() characters, so anything the container appends
        // after the link does not matter.
        assertEquals(terms, container.getUrl().substring(0, terms.length()));
        // The URL the container reports must be the one its web view actually loaded.
        assertEquals(container.getUrl(), shadowOf(container.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void openAiHelpOpensTheHelpPageForTheRoleOnItsServer() throws Exception {
        UnityAgent.getInstance().openAiHelp("7001", "s3");
        Uri page = Uri.parse(shownContainer().getUrl());
        assertEquals("7001", page.getQueryParameter("roleId"));
        assertEquals("s3", page.getQueryParameter("serverId"));
    }

    @Test
    public void userInfoHandlerAnswersTheSignedInPlayer() throws Exception {
        UserInfoModel user = new UserInfoModel();
        user.uname = "snowfan";
        user.access_key = "secret-key";
        // Stores a signed-in user with uid 4242 and an access key, so the test can check which
        // fields the bridge passes on.
        UserDbManager.getInstance().saveUser("4242", "account", user);

        UnityAgent.getInstance().showLicense();
        BridgeWebView webView = shownContainer().getWebView();
        // Calls the user-info handler with callback id cb1; idling the main looper lets the answer
        // be evaluated as JavaScript.
        webView.callHandler(ContainerFragment.HANDLER_USER_INFO, "{}", "cb1");
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertNotNull(script);
        // Cuts out the text between "cb1", (6 characters) and the last ')'. For a script like
        // f("cb1","{...}") this gives "{...}", a quoted JS string. Wrapping it as {"a":...} lets
        // JSONObject unquote it, and the inner JSON is then parsed again.
        String answer = script.substring(script.indexOf("\"cb1\",") + 6, script.lastIndexOf(')'));
        JSONObject info = new JSONObject(new JSONObject("{\"a\":" + answer + "}").getString("a"));
        assertEquals("4242", info.getString("uid"));
        assertEquals("snowfan", info.getString("uname"));
        // The access key saved above must not reach the page.
        assertTrue("no access key for pages", !info.has("access_key"));
    }

    @Test
    public void gameLauncherOpensAnInstalledGamesLinkElseItsPageInTheContainer() throws Exception {
        String page = server.address() + "/games/snow";
        GameLauncher.launchGameOrFallback(main, "snowgame://open", page, "com.example.snowgame");
        // With no game installed, the launcher falls back to the container tagged
        // ContainerFragment.PATH; the "?" check shows the page is opened with a query added.
        await(() -> main.getFragmentManager().findFragmentByTag(ContainerFragment.PATH) != null);
        ContainerFragment container = (ContainerFragment) main.getFragmentManager().findFragmentByTag(ContainerFragment.PATH);
        assertTrue(container.getUrl(), container.getUrl().startsWith(page + "?"));

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.snowgame";
        // Installs the game, then drains the earlier starts so the next started Intent is the one
        // from this call.
        shadowOf(main.getPackageManager()).installPackage(game);
        Application app = RuntimeEnvironment.getApplication();
        drainStarted(app);
        GameLauncher.launchGameOrFallback(main, "snowgame://open", page, "com.example.snowgame");
        Intent opened = shadowOf(app).getNextStartedActivity();
        // With the game installed, its scheme link is opened through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("snowgame://open", opened.getDataString());
    }

    private ContainerFragment shownContainer() throws Exception {
        // Waits first for the fragment and then for its web view, which can appear later than the
        // fragment.
        await(() -> main.getFragmentManager().findFragmentByTag("WebContainerFragment") != null);
        ContainerFragment container = (ContainerFragment) main.getFragmentManager().findFragmentByTag("WebContainerFragment");
        await(() -> container.getWebView() != null);
        return container;
    }
}
