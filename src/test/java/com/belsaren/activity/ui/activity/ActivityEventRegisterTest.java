/*
 * Opens the event screen with an event id and an onlyReport flag, and checks what its sign-up
 * button does for a guest, a non-reporter and a reporter. open() is also used by
 * ActivityPayingTest to reach the paying form.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.util.Base64Util;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityEventRegisterTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens an event as the service tile, the shop or the events overview does, and waits for its page. */
    static ActivityEventRegister open(int activityId, int onlyReport) {
        // The two extras match what the screen's callers pass: the event id and the onlyReport
        // flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventRegister.class)
                .putExtra("activityId", activityId).putExtra("onlyReport", onlyReport);
        ActivityEventRegister event = Robolectric.buildActivity(ActivityEventRegister.class, intent).setup().get();
        // The WebView is taken as the first child of the fl_wv container.
        WebView page = (WebView) ((ViewGroup) event.findViewById(R.id.fl_wv)).getChildAt(0);
        // open() returns only once a page URL is known, and the callers' checks on that URL and on
        // the sign-up button rely on this.
        ServerRule.until(() -> shadowOf(page).getLastLoadedUrl() != null);
        return event;
    }

    @Test
    public void theEventPageLoadsAndSignedOutUsersAreSentToSignIn() throws Exception {
        ActivityEventRegister event = open(2, 1);
        WebView page = (WebView) ((ViewGroup) event.findViewById(R.id.fl_wv)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // A signed-out user is sent as id 0, encoded with the app's Base64Util.getDes.
        assertEquals("http://" + RxService.SERVER + "/page/activity/2?user_id=" + Base64Util.getDes("0"), url);
        // HttpDns's stand-in knows no address for the host, so the WebView fetches the page itself
        assertNull(event.recursiveRequest(url, new java.util.HashMap<>(), null, 0));
        // Fetching the same URL directly shows that the test server serves event 2's page.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html.contains("Summer Writing Camp"));
        // The buy bar shows for event 2 even when no one is signed in.
        assertEquals(View.VISIBLE, event.findViewById(R.id.ll_buy_event).getVisibility());

        event.findViewById(R.id.tv_sign_up).performClick();
        // Signing up while signed out leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReportersOnlyEventTakesOnlyReporters() {
        ServerRule.signIn("13800000002", "654321");
        ActivityEventRegister event = open(1, 0);
        event.findViewById(R.id.tv_sign_up).performClick();
        // On the reporters-only event 1, a non-reporter starts no activity and only gets a toast.
        assertNull(shadowOf(event).getNextStartedActivity());
        assertEquals("该活动只允许小记者参加,请先成为小记者", ShadowToast.getTextOfLatestToast());

        ServerRule.signIn("13800000001", "123456");
        // The screen is not reopened, so the button reads the signed-in user at the moment of the
        // tap.
        event.findViewById(R.id.tv_sign_up).performClick();
        Intent form = shadowOf(event).getNextStartedActivity();
        assertEquals(ActivityPaying.class.getName(), form.getComponent().getClassName());
        // The paying form receives the reporter's user id and event 1's price, title and ID-number
        // requirement as the server returned them.
        assertEquals(11164, form.getIntExtra("userId", 0));
        assertEquals(1, form.getIntExtra("activityId", 0));
        assertEquals(10, form.getIntExtra("discountPayMoney", 0));
        assertEquals("Spring Camp", form.getStringExtra("titlename"));
        assertEquals(1, form.getIntExtra("isNeedId", 0));
    }
}
