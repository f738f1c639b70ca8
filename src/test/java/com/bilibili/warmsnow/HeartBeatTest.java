/*
 * Tests the heartbeat that a login starts, with HeartBeatEndpoints set in setUp to one beat a
 * second and counting beats per token. beat() advances the main looper one second per pass, with a
 * 10 ms real sleep between passes, until its condition holds or a real-time limit runs out.
 * started() uses beat() to wait for an activity intent. Outcomes are read from the messages sent
 * to Unity (Account_invalid, Sdk_Limit), from the beat counts, and from MinorAntiActivity built by
 * hand from its intent. Minors and adults are accounts given an identity card from idCard.
 */
package com.bilibili.warmsnow;

import static com.bilibili.warmsnow.StartHarness.await;
import static com.bilibili.warmsnow.StartHarness.click;
import static com.bilibili.warmsnow.StartHarness.idCard;
import static com.bilibili.warmsnow.StartHarness.idle;
import static com.bilibili.warmsnow.StartHarness.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.minor_anti.MinorAntiActivity;
import com.standin.sdkserver.Accounts;
import com.standin.sdkserver.HeartBeatEndpoints;
import com.standin.sdkserver.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The heartbeat that a login starts, against the stand-in server with a beat each second: a token
 * the server no longer takes reaches Unity as Account_invalid; a minor's play time, counted by the
 * server, ends in the anti-addiction screen and Sdk_Limit, also when the server can no longer be
 * reached; an adult plays on, and logout ends the beats.
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

    private SdkServer server;

    private HeartBeatEndpoints heart;

    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        heart = HeartBeatEndpoints.of(server);
        // An interval of 1 means a beat each second, so a few seconds of looper time give several
        // beats.
        heart.setInterval(1);
        app = RuntimeEnvironment.getApplication();
        StartHarness.startGame(server);
    }

    @After
    public void tearDown() {
        StartHarness.stopGame(server);
    }

    @Test
    public void aTokenTheServerNoLongerTakesReachesUnityAsAccountInvalidAndTheBeatsEnd() throws Exception {
        String token = logIn("heartfan", null);
        assertTrue(beat(10000, () -> heart.beats(token) >= 2));
        assertTrue(unityMessages("Account_invalid").isEmpty());

        // Once the token is expired, the next beat is refused. Account_invalid must then reach
        // Unity with sendCode 1, within at most one more beat, and no beats may follow.
        Accounts.of(server).expireToken(token, 0);
        long before = heart.beats(token);
        assertTrue(beat(10000, () -> !unityMessages("Account_invalid").isEmpty()));
        assertEquals(1, unityMessages("Account_invalid").get(0).getInt("sendCode"));
        assertTrue("answered within a beat", heart.beats(token) <= before + 1);
        long seen = heart.beats(token);
        // A condition that never holds makes the pass run the full 500 ms of real time. That is up
        // to about fifty one-second looper steps, and the count must not move in that time.
        beat(500, () -> false);
        assertEquals(seen, heart.beats(token));
    }

    @Test
    public void aMinorPastTheServersLimitSeesItsMessageAndTheButtonEndsTheGame() throws Exception {
        // With 2 seconds of minor play, a few beats reach the server's limit, and the screen must
        // show the server's LIMIT_MESSAGE.
        heart.setMinorPlaySeconds(2);
        logIn("minorfan", idCard(15));
        MinorAntiActivity screen = Robolectric.buildActivity(MinorAntiActivity.class,
                started(10000, MinorAntiActivity.class)).setup().get();
        assertEquals(HeartBeatEndpoints.LIMIT_MESSAGE, message(screen));

        // The screen's submit button must send Sdk_Limit with sendCode 0 to Unity.
        click(screen, "tv_gsc_minor_anti_submit");
        await(() -> !unityMessages("Sdk_Limit").isEmpty());
        assertEquals(0, unityMessages("Sdk_Limit").get(0).getInt("sendCode"));
    }

    @Test
    public void aMinorsTimeRunsOutAfterBeatsTheServerCannotAnswer() throws Exception {
        heart.setMinorPlaySeconds(30);
        String token = logIn("minorfan", idCard(15));
        assertTrue(beat(10000, () -> heart.beats(token) >= 2));
        // The server stops after two answered beats, with 30 seconds of play still allowed, so the
        // screen that comes carries the app's own time-out string, not the server's message.
        server.stop();

        MinorAntiActivity screen = Robolectric.buildActivity(MinorAntiActivity.class,
                started(10000, MinorAntiActivity.class)).setup().get();
        assertEquals(ResourceUtil.getString(screen, "gsc_string_anti_time_out"), message(screen));
    }

    @Test
    public void anAdultPlaysPastAMinorsLimitAndLogoutEndsTheBeats() throws Exception {
        heart.setMinorPlaySeconds(1);
        String token = logIn("adultfan", idCard(30));
        // The limit is 1 second, yet about 2.5 s of real time (roughly 250 looper seconds) must
        // pass with no anti-addiction screen. At least 2 beats in that time show the heartbeat was
        // running.
        assertNull(started(2500, MinorAntiActivity.class));
        assertTrue(heart.beats(token) >= 2);

        UnityAgent.getInstance().logout();
        // The count is taken after 300 ms of looper time and must then stay the same through a
        // further beat(500).
        idle(300);
        long seen = heart.beats(token);
        beat(500, () -> false);
        assertEquals(seen, heart.beats(token));
        assertTrue(unityMessages("Sdk_Limit").isEmpty());
    }

    /** Logs a new account in (with the identity card, when one is given) and returns its token. */
    private String logIn(String username, String card) throws Exception {
        Accounts.Account account = Accounts.of(server).addAccount(username, "Passw0rd!", "86", "13800000021");
        // realName and idCard are set on the server's account after it is added and before the
        // login, so the login is made by an account with an identity.
        if (card != null) {
            account.realName = "张三";
            account.idCard = card;
        }
        JSONObject result = StartHarness.logIn(username, "Passw0rd!");
        assertEquals(0, result.getInt("sendCode"));
        // sendData is a JSON string inside the result, so it is parsed again to get the token.
        return new JSONObject(result.getString("sendData")).getString("token");
    }

    /** Runs the main looper a second at a time, while the beats go on, for up to the given real time. */
    private static boolean beat(long millis, BooleanSupplier until) throws Exception {
        // The loop ends by the wall clock, while each pass advances the looper a full second. The
        // 10 ms sleep gives other threads real time between passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (until.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        // false means the real-time limit ran out; some callers ignore the result and use beat
        // only to let time pass.
        return false;
    }

    /** The first activity of the class the app starts while the beats go on, or null. */
    private Intent started(long millis, Class<?> type) throws Exception {
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        beat(millis, () -> {
            Intent next;
            // Started intents are drained in order until one names the wanted class. Intents for
            // other classes, and those with no component, are dropped on the way.
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String message(MinorAntiActivity screen) {
        TextView message = screen.findViewById(ResourceUtil.getId(screen, "tv_gsc_minor_anti"));
        return message.getText().toString();
    }
}
