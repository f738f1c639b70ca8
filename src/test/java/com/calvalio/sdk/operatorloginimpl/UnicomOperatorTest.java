/*
 * Checks UnicomOperator's pre-login under Robolectric, where the test supplies no SIM number. An
 * operator initialised with a Unicom app key reports failure code 1 to its listener and nothing
 * else.
 */
package com.calvalio.sdk.operatorloginimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvalio.sdk.operatorlogin.callback.IOperatorLoginListener;
import com.calvalio.sdk.operatorlogin.model.OperatorModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnicomOperatorTest {

    /** What the listener heard, in order. */
    private final StringBuilder heard = new StringBuilder();

    /**
     * Records each listener call as a tagged entry, so the whole call order can be compared as one
     * string.
     */
    private final IOperatorLoginListener listener = new IOperatorLoginListener() {
        @Override
        public void onPreGetPhoneNumber(String phoneNumber) {
            heard.append("number:").append(phoneNumber).append(';');
        }

        @Override
        public void onFailed(int code, String message) {
            // Only the code is kept, so the message text does not affect the assertion.
            heard.append("failed:").append(code).append(';');
        }

        @Override
        public void onGetAccessToken(String accessToken, String token, String requestId) {
            heard.append("token:").append(accessToken).append(';');
        }
    };

    /**
     * Builds an operator from a model carrying only the Unicom config and asserts that init
     * accepts it, so each test begins with an initialised operator.
     */
    private UnicomOperator initialised() {
        UnicomOperator operator = new UnicomOperator();
        OperatorModel model = new OperatorModel.Builder().setUnicom(new OperatorModel.Unicom("app-key")).build();
        assertTrue(operator.init(RuntimeEnvironment.getApplication(), model));
        return operator;
    }

    @Test
    public void withoutASimNumberTheCheckFails() {
        UnicomOperator operator = initialised();

        operator.preLogin(RuntimeEnvironment.getApplication(), listener);
        // Runs the listener calls posted to the main looper before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // The whole log is exactly one failure, so no number or token was reported.
        assertEquals("failed:1;", heard.toString());
    }
}
