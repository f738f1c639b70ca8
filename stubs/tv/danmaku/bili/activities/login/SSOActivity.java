/*
 * Stand-in for the companion app's sign-in activity (package tv.danmaku.bili). It answers the
 * SDK's sign-in Intent for the user signed in to the companion app (OutsideSignIn): the action
 * "tv.danmaku.bili.action.sso.authorize" with a one-time code in the extra "code", the action
 * "tv.danmaku.bili.action.AUTHORIZE" with an access key in the extra "access_key". Without a
 * signed-in user, or for another action, it answers RESULT_CANCELED.
 */
package tv.danmaku.bili.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.standin.outside.OutsideSignIn;

public class SSOActivity extends Activity {

    public static final String ACTION_CODE = "tv.danmaku.bili.action.sso.authorize";
    public static final String ACTION_ACCESS_KEY = "tv.danmaku.bili.action.AUTHORIZE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = OutsideSignIn.user(OutsideSignIn.COMPANION);
        String action = getIntent() == null ? null : getIntent().getAction();
        Intent answer = new Intent();
        if (TextUtils.isEmpty(user)) {
            setResult(RESULT_CANCELED);
        } else if (ACTION_CODE.equals(action)) {
            answer.putExtra("code", OutsideSignIn.issueCode(OutsideSignIn.COMPANION, user));
            setResult(RESULT_OK, answer);
        } else if (ACTION_ACCESS_KEY.equals(action)) {
            answer.putExtra("access_key", OutsideSignIn.issueToken(OutsideSignIn.COMPANION, user));
            setResult(RESULT_OK, answer);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
