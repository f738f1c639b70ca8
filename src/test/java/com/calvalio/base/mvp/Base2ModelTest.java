/*
 * Drives Base2Model's request path with AntiPayModel against a local HttpServer that answers every
 * can_pay call with a status and body the test sets. The callback logs success, failure and
 * completion into events, and request() spins the main looper until an answer arrives. The pay
 * host list in the shared GSCBaseConfig is reset before each test and read afterwards, to see
 * which host was moved to the tail.
 */
package com.calvalio.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvalio.base.ErrorFactory;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.minor_anti_pay.mvp.AntiPayModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Base2Model through AntiPayModel, which posts to /api/client/can_pay on the pay hosts. The models
 * name a host by scheme and host only, as the SDK's hosts have no port; so the pay hosts here are
 * such names, and reach the local server through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Base2ModelTest {

    private static final String HOST_A = "http://pay-a.test";

    private static final String HOST_B = "http://pay-b.test";

    private HttpServer server;

    /** The answer of the server: status and body. */
    private int status;

    private String body;

    /** The hosts the server was asked on, in order. */
    private final List<String> asked = Collections.synchronizedList(new LinkedList<String>());

    /** What the callback saw, in order. */
    private final StringBuilder events = new StringBuilder();

    /**
     * Set by onSuccess and onFailure but not by onComplete; request() polls it.
     */
    private boolean answered;

    private final ModelCallback<String> callback = new ModelCallback<String>() {
        @Override
        public void onSuccess(String data) {
            events.append("success:").append(data).append(';');
            answered = true;
        }

        @Override
        public void onFailure(String message, int code) {
            events.append("failure:").append(code).append(':').append(message).append(';');
            answered = true;
        }

        @Override
        public void onComplete() {
            events.append("complete;");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system choose a free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/client/can_pay", exchange -> {
            // Through the proxy, the Host header names the pay host without a scheme, so asked
            // holds entries such as pay-a.test.
            asked.add(exchange.getRequestHeaders().getFirst("Host"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A response length of -1 tells HttpServer there is no body, which an empty body
            // needs.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The list is changed in place and read back after each request. Setting it here undoes
        // any reordering left by an earlier test.
        LinkedList<String> hosts = GSCBaseConfig.getInstance().getPayHosts();
        hosts.clear();
        hosts.addAll(Arrays.asList(HOST_A, HOST_B));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void request() throws InterruptedException {
        new AntiPayModel().execute(new HashMap<String, Object>(), callback);
        // Waits up to 500 rounds of 10 ms, about five seconds, idling the main looper each round
        // so that callbacks posted to it run.
        for (int i = 0; i < 500 && !answered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", answered);
    }

    @Test
    public void nonJsonAnswerFailsWithMinus10001AndMovesItsHostToTheTail() throws Exception {
        status = 200;
        body = "<html>busy</html>";
        request();
        // Only host A was asked, so the non-JSON answer ends the request without a retry on B.
        assertEquals(Arrays.asList("pay-a.test"), asked);
        // onComplete is heard before onFailure.
        assertEquals("complete;failure:-10001:" + ErrorFactory.create("", "", "-10001") + ";", events.toString());
        // The failing host moves to the tail, so A,B becomes B,A.
        assertEquals(Arrays.asList(HOST_B, HOST_A), GSCBaseConfig.getInstance().getPayHosts());
    }

    @Test
    public void transportErrorCarriesItsCodeAndJsonSucceeds() throws Exception {
        status = 503;
        body = "";
        request();
        assertTrue(events.toString(), events.toString().startsWith("complete;failure:503:"));
        // A 503 leaves the host order as it was.
        assertEquals(Arrays.asList(HOST_A, HOST_B), GSCBaseConfig.getInstance().getPayHosts());

        // Clears the log and the answered flag so the second request is awaited afresh.
        events.setLength(0);
        answered = false;
        status = 200;
        body = "{\"code\":\"0\"}";
        request();
        // The raw JSON body is handed to onSuccess unchanged.
        assertEquals("complete;success:{\"code\":\"0\"};", events.toString());
    }
}
