/*
 * Drives the web-login confirmation reached from a scanned QR code, against the user data of the
 * rule's server. Both tests sign in, open the screen with the scanned key, tap confirm and drain
 * the main looper before checking the toast and whether the screen closes. The second test puts an
 * older session back into the app, so the same steps meet a rejection from the server.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Confirming a web login scanned from its QR code (key "AB123"). */
@RunWith(RobolectricTestRunner.class)
public class SaomaActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Shared steps of both tests. The signed-in name is checked before the click, so a screen that
     * never loaded its user fails here rather than at the toast.
     */
    private SaomaActivity confirm() {
        SaomaActivity screen = Robolectric.buildActivity(SaomaActivity.class, new Intent().putExtra("key", "AB123"))
                .setup().get();
        assertEquals("Xiao Ming", screen.<TextView>findViewById(R.id.loginming).getText().toString());
        screen.findViewById(R.id.loginweb_button).performClick();
        // Idling the main looper runs the posted callbacks, so the server's reply has reached the
        // screen before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void confirmsTheWebLoginOfTheSignedInUser() {
        ServerRule.signIn("13800000001", "123456");
        SaomaActivity screen = confirm();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsTheServersAnswerWhenTheSessionIsNoLongerValid() {
        ServerRule.signIn("13800000001", "123456");
        UserEntity.User stale = YoungApp.getCurrentUser();
        // signing in again elsewhere gives the user a new session
        ServerRule.signIn("13800000001", "123456");
        // Putting back the user object from the first sign-in makes the app send the older session
        // token that the second sign-in replaced.
        YoungApp.setUser(stale);
        SaomaActivity screen = confirm();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // When the login is rejected the screen stays open, unlike the success case, where it
        // finishes.
        assertFalse(screen.isFinishing());
    }
}
