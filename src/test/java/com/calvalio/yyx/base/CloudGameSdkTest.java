package com.calvalio.yyx.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.standin.outside.OutsideSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudGameSdkTest {

    @Test
    public void thePlatformHandsOverATokenOfItsUser() {
        StringBuilder heard = new StringBuilder();
        String[] accessKey = new String[1];
        CloudGameSdk.getInstance().initSdk(RuntimeEnvironment.getApplication(), new CloudGameCallback() {
            @Override
            public void onLoginResult(int code, String key, String packageName, String serviceGuid, boolean keep) {
                heard.append("login:").append(code).append(':').append(serviceGuid).append(';');
                accessKey[0] = key;
            }

            @Override
            public void onReport(String gscChannelId, Map<String, String> params) {
            }

            @Override
            public void onError(int code, String message) {
                heard.append("error:").append(code).append(';');
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        String user = OutsideSignIn.user(OutsideSignIn.CLOUD_GAME);
        assertEquals("login:0:" + user + ";", heard.toString());
        assertEquals(user, OutsideSignIn.userOfToken(OutsideSignIn.CLOUD_GAME, accessKey[0]));
    }
}
