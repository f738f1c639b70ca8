/*
 * Checks the order in which ErrorFactory.create picks a text: the server message if it is
 * non-empty, else the message, else a text ending in the code in parentheses, with null and empty
 * server messages treated alike. fromException gives transport failures a text ending in their
 * code, such as (-1) for HttpException.CODE_NETWORK and (503) for an HTTP 503, and the two texts
 * still differ once the codes are removed.
 */
package com.calvalio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.http.lib.exception.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application, so none of the program's own start-up runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorFactoryTest {

    @Test
    public void serverMessageThenMessageThenTheCode() {
        assertEquals("请先完成实名", ErrorFactory.create("请先完成实名", "need realname", "60001"));
        assertEquals("need realname", ErrorFactory.create("", "need realname", "60001"));
        assertEquals("need realname", ErrorFactory.create(null, "need realname", "60001"));
        String bare = ErrorFactory.create("", "", "-10001");
        assertTrue(bare, bare.endsWith("(-10001)"));
    }

    @Test
    public void transportErrorShowsItsCode() {
        String unreachable = ErrorFactory.fromException(
                new HttpException(HttpException.CODE_NETWORK, "java.net.ConnectException", null));
        String refused = ErrorFactory.fromException(new HttpException(503, "Service Unavailable", null));
        assertTrue(unreachable, unreachable.endsWith("(-1)"));
        assertTrue(refused, refused.endsWith("(503)"));
        // Once the codes are stripped, the texts still differ, so a network failure and a server
        // refusal read as different errors.
        assertNotEquals(unreachable.replace("(-1)", ""), refused.replace("(503)", ""));
    }
}
