/*
 * Tests the register and forgot-password flows, both run by RegisterActivity as steps in one
 * container. open launches it from the intent the login screen's button starts, and step returns
 * the fragment now in the container. view, type and click act on that fragment's views, with click
 * draining the main looper. verify enters a phone and asks for a code, checks that a wrong code is
 * refused, then types the code the step's arguments hold. Cases cover phone checks, the invite
 * code, password length, POST bodies, signing in with the new password and the sixty-second resend
 * countdown.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.ui.fragment.RegisterSecondFragment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering and resetting a forgotten password: phone, SMS code (and invite code), password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private RegisterActivity register;

    /** Opens the steps from the login screen's register or forget button. */
    private void open(int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
    }

    private Fragment step() {
        // Looked up on each call rather than kept, since each step replaces the fragment in the
        // container.
        return register.getSupportFragmentManager().findFragmentById(R.id.register_container);
    }

    private View view(int id) {
        // Needs the current step to have a view, so it is only called once the step is shown.
        return step().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks a code for the phone and types the one the server sent. */
    private void verify(String phone) {
        type(R.id.phone, phone);
        click(R.id.submit_code);
        // The assertion below requires 000000 to be refused, so it serves as a known wrong code.
        type(R.id.code, "000000");
        click(R.id.submit_code);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The step's arguments carry the issued code, so the test reads it there rather than from
        // an SMS.
        type(R.id.code, step().getArguments().getString("code"));
    }

    @Test
    public void registersANewPhoneInThreeSteps() throws Exception {
        open(R.id.register);
        // A ten-digit number gets the format toast; 13800000002 then gets the already-registered
        // toast.
        type(R.id.phone, "1380000000");
        click(R.id.submit_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(R.id.phone, "13800000002");
        click(R.id.submit_code);
        assertEquals("该手机号码已被注册", ShadowToast.getTextOfLatestToast());

        verify("13900000003");
        // Submitting the invite code resolves it to user 11165, whom the next step's arguments
        // hold.
        type(R.id.invite_code, "INV11165");
        click(R.id.submit_code);
        assertEquals(11165, step().getArguments().getInt("userId"));
        // Five characters are refused and six accepted.
        type(R.id.pwd, "12345");
        click(R.id.finish);
        assertEquals("密码长度不符合要求", ShadowToast.getTextOfLatestToast());
        type(R.id.pwd, "abc123");
        click(R.id.finish);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // the password goes in the form body, not in the address
        RecordedRequest sent = rule.request("pai_user/userResigerMy");
        assertEquals("POST", sent.getMethod());
        // As with login, a null query parameter shows the password went only in the body.
        assertNull(sent.getRequestUrl().queryParameter("userPass"));

        ServerRule.signIn("13900000003", "abc123");
        assertEquals("13900000003", YoungApp.getCurrentUser().getUserCode());
    }

    @Test
    public void resetsThePasswordOfARegisteredPhoneOnly() throws Exception {
        open(R.id.forget);
        type(R.id.phone, "13900000003");
        click(R.id.submit_code);
        // A reset for a phone with no account fails with a toast, though the same number could ask
        // for a code when registering.
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

        verify("13800000002");
        // The reset flow hides the invite-code field.
        assertEquals(View.GONE, view(R.id.invite_code).getVisibility());
        click(R.id.submit_code);
        type(R.id.pwd, "newpass");
        click(R.id.finish);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        RecordedRequest sent = rule.request("pai_user/forgetPin");
        assertEquals("POST", sent.getMethod());
        assertNull(sent.getRequestUrl().queryParameter("userPass"));

        ServerRule.signIn("13800000002", "newpass");
        // The existing user 11165 signs in with the new password.
        assertEquals(11165, YoungApp.getCurrentUser().getUserId().intValue());
    }

    @Test
    public void asksForANewCodeAgainAfterSixtySeconds() {
        open(R.id.register);
        type(R.id.phone, "13900000003");
        click(R.id.submit_code);
        assertTrue(step() instanceof RegisterSecondFragment);
        // layout2 is shown when this step opens, and the resend countdown hides it.
        assertEquals(View.VISIBLE, view(R.id.layout2).getVisibility());

        // Asking again shows a progress dialog, hides layout2 and starts the countdown at 60.
        click(R.id.get_code_again);
        assertEquals("请稍候…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals(View.GONE, view(R.id.layout2).getVisibility());
        assertEquals("60", ((TextView) view(R.id.time)).getText().toString());
        // a second at a time, as the countdown's ticks come
        for (int second = 0; second < 60; second++) {
            // Idling after each step lets each tick run as it falls due; after the sixtieth,
            // layout2 is visible again.
            rule.clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view(R.id.layout2).getVisibility());
    }
}
