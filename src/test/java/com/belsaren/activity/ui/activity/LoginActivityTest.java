/*
 * Drives the login screen under Robolectric against the ServerRule's server. The login helper
 * fills both fields, clicks the button and drains the main looper before anything is asserted. The
 * first case shows that a wrong password leaves no current user and shows the server's message. It
 * then shows that the right password sets user 11164, finishes the screen and sends the password
 * only in a POST body. The second case checks the messages for each empty field.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private static void login(LoginActivity screen, String phone, String password) {
        screen.<EditText>findViewById(R.id.phone).setText(phone);
        screen.<EditText>findViewById(R.id.pwd).setText(password);
        screen.findViewById(R.id.login).performClick();
        // Idling the main looper runs the callbacks queued by the click, so the toast and the
        // current user are up to date when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheServersMessageOrSignsInAndCloses() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The wrong password comes first, so the failure path runs on a fresh screen before the
        // success path reuses the same one.
        login(screen, "13800000001", "654321");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(YoungApp.getCurrentUser());

        login(screen, "13800000001", "123456");
        assertEquals(11164, YoungApp.getCurrentUser().getUserId().intValue());
        // closed once the server took the device id under the new session
        assertTrue(screen.isFinishing());

        // the password goes in the form body, not in the address that logs keep
        RecordedRequest login = rule.request("pai_user/loginCheck4App");
        assertEquals("POST", login.getMethod());
        // queryParameter returns null when the URL has no such parameter, which is how the test
        // shows the password stayed out of the address.
        assertNull(login.getRequestUrl().queryParameter("loginPwd"));
    }

    @Test
    public void refusesEmptyFields() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(screen, "", "123456");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        login(screen, "13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal finishes the screen.
        assertFalse(screen.isFinishing());
    }
}
