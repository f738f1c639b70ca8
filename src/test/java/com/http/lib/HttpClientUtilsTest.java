/*
 * Checks HttpClientUtils against a local HttpServer with two paths, one echoing the request body
 * and one failing with 500, plus a base URL whose port refuses connections. Each request finishes
 * through onFinish, which await() waits for while idling the main looper. The callback logs
 * successes and errors in order and keeps the host order passed to switchLines.
 */
package com.http.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientUtilsTest {

    private HttpServer server;

    private String live;

    /**
     * A base URL on a port whose socket was closed again in setUp, so connections to it find no
     * listener.
     */
    private String refused;

    /** What the callback saw, in order. */
    private final StringBuilder events = new StringBuilder();

    /**
     * Stays null unless switchLines is called.
     */
    private List<String> switched;

    private boolean finished;

    private final StringCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Request request, String data) {
            events.append("success:").append(data).append(';');
        }

        @Override
        public void onError(Request request, HttpException e) {
            events.append("error:").append(e.getErrorCode()).append(';');
        }

        @Override
        public void switchLines(List<String> urls, SwitchState state) {
            switched = urls;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/echo", exchange -> {
            // Answers with "got " plus the request body, so a posted form shows up as, for
            // example, got uid=7.
            byte[] body = ("got " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/api/broken", exchange -> {
            // Status 500 with -1 as the length sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        live = "http://127.0.0.1:" + server.getAddress().getPort();
        // Binding to port 0 takes a free port, and the try block closes the socket again, leaving
        // a port with no listener.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            refused = "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void await() throws InterruptedException {
        // Waits up to 500 rounds of 10 ms, idling the main looper so that callbacks posted to it
        // run.
        for (int i = 0; i < 500 && !finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", finished);
    }

    @Test
    public void refusedHostIsPassedOverAndTheNewOrderReported() throws Exception {
        HttpClientUtils.getInstance().post(null, Arrays.asList(refused, live), "/api/echo",
                Collections.singletonMap("uid", "7"), callback);
        await();
        assertEquals("success:got uid=7;", events.toString());
        // The working host is reported first and the refused one after it.
        assertEquals(Arrays.asList(live, refused), switched);
    }

    @Test
    public void errorsReachOnError() throws Exception {
        HttpClientUtils.getInstance().get(null, Arrays.asList(live, refused), "/api/broken", null, callback);
        await();
        assertEquals("error:500;", events.toString());
        // The first host answered, even with 500, so the refused one was not tried and no new
        // order was reported.
        assertNull(switched);

        // events is kept, so the second error is appended after the first.
        finished = false;
        HttpClientUtils.getInstance().get(null, Collections.singletonList(refused), "/api/echo", null, callback);
        await();
        // With only the refused host there is no HTTP status, so the error carries CODE_NETWORK.
        assertEquals("error:500;error:" + HttpException.CODE_NETWORK + ";", events.toString());
    }
}
