/*
 * Checks the patch hook of Base2ModelCallbackWrapper. When a ChangeQuickRedirect is set on its
 * static field, supported method ids return the patch's value and skip their own body. Without
 * one, the wrapped StringCallback runs.
 */
package com.calvalio.cobbler.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.mvp.Base2ModelCallbackWrapper;
import com.http.lib.callback.StringCallback;

import org.junit.After;
import org.junit.Test;

import okhttp3.Response;

public class PatchProxyTest {

    /** Patches only the wrapper's convertResponse (method 13409) and its onStart (13401). */
    private static class Patch implements ChangeQuickRedirect {
        @Override
        public boolean isSupport(int methodId, Object target, boolean isStatic, Object[] args) {
            // Only these two ids are reported as supported; every other method runs its own body.
            return methodId == 13409 || methodId == 13401;
        }

        @Override
        public Object accessDispatch(int methodId, Object target, boolean isStatic, Object[] args) {
            // onStart returns nothing, so null is enough for 13401.
            return methodId == 13409 ? "patched" : null;
        }
    }

    private final StringBuilder events = new StringBuilder();

    private final Base2ModelCallbackWrapper wrapper = new Base2ModelCallbackWrapper(new StringCallback() {
        @Override
        public void onStart() {
            events.append("start;");
        }

        @Override
        public void onFinish() {
            events.append("finish;");
        }

        @Override
        public String convertResponse_2(Response response) {
            return "body";
        }
    });

    @After
    public void unload() {
        // The redirect is static, so it is cleared after each test to keep the next one unpatched.
        Base2ModelCallbackWrapper.changeQuickRedirect = null;
    }

    @Test
    public void supportedMethodTakesThePatchResultAndSkipsItsBody() {
        Base2ModelCallbackWrapper.changeQuickRedirect = new Patch();
        assertEquals("patched", wrapper.convertResponse(null));
        wrapper.onStart();
        wrapper.onFinish();
        // The patched onStart never reached the wrapped callback, so only finish was logged.
        assertEquals("finish;", events.toString());
    }

    @Test
    public void withoutPatchTheBodyRuns() {
        assertEquals("body", wrapper.convertResponse(null));
        wrapper.onStart();
        assertEquals("start;", events.toString());
        // With no redirect passed, proxy reports the call as unsupported.
        assertFalse(PatchProxy.proxy(new Object[0], null, null, true, 1, new Class[0], Void.TYPE).isSupported);
    }
}
