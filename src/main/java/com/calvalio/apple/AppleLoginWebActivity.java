/*
 * The SDK's Apple sign-in page (/gsc_apple_library/AppleLoginWebActivity), a plain screen: it names
 * the Apple ID signed in on this device; signing in with it takes an id_token for that user from
 * Apple's side (OutsideSignIn, a stand-in in stubs/) and hands it to AppleLoginActivity in the
 * extra "id_token". Cancel, or back, closes the page without one.
 */
package com.calvalio.apple;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.standin.outside.OutsideSignIn;

@Route(path = "/gsc_apple_library/AppleLoginWebActivity")
public class AppleLoginWebActivity extends Activity {

    /** Signs in with the device's Apple ID. */
    public Button signInButton;

    /** Leaves the page without signing in. */
    public Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String user = OutsideSignIn.user(OutsideSignIn.APPLE);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("通过 Apple 登录");
        page.addView(title);
        TextView account = new TextView(this);
        account.setText("Apple ID：" + user);
        page.addView(account);
        signInButton = new Button(this);
        signInButton.setText("继续");
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(user);
            }
        });
        page.addView(signInButton);
        cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page.addView(cancelButton);
        setContentView(page);
    }

    /** Apple's answer to the sign-in: an id_token for the user, handed to the SDK's Apple login. */
    private void signIn(String user) {
        String idToken = OutsideSignIn.issueCode(OutsideSignIn.APPLE, user);
        Router.getInstance().build("/gsc_apple_library/AppleLoginActivity")
                .withString("id_token", idToken)
                .navigation(this);
        finish();
    }
}
