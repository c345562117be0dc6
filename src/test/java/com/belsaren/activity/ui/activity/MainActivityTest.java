/*
 * Exercises MainActivity under Robolectric, with setUp building a fresh set-up screen for each
 * case. The tab helper clicks the bottom bar and drains the main looper, and shown returns the
 * first fragment that is not hidden. Cases check that tabs reuse the same three fragments, even
 * after recreation, and that back must be pressed twice to leave. They also check that a Home key
 * broadcast opens the splash screen only once the stored time is over five minutes old, and that a
 * set payment flag switches to the user tab and is cleared. YoungApp's static time and payment
 * flag are state shared between the app and these cases.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.ui.fragment.NewsFragment;
import com.belsaren.activity.ui.fragment.SchoolFragment;
import com.belsaren.activity.ui.fragment.UserFragment;
import com.roughike.bottombar.BottomBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's rules: tabs, back, the Home key and the return after a payment. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Kept so that cases can drive later lifecycle steps (recreate, pause, resume, destroy) on the
     * same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void tab(int id) {
        BottomBar bar = main.findViewById(R.id.bottom_bar);
        bar.getTabWithId(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment the manager lists that is not hidden, or null when all are hidden
     * or none were added; the cases count on inactive tabs being hidden rather than removed, which
     * the size check of three confirms.
     */
    private Fragment shown() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        Fragment news = shown();
        assertTrue(news instanceof NewsFragment);
        tab(R.id.tab_school);
        Fragment school = shown();
        assertTrue(school instanceof SchoolFragment);
        tab(R.id.tab_user);
        assertTrue(shown() instanceof UserFragment);
        tab(R.id.tab_news);
        // assertSame rather than instanceof: returning to the news tab must show the very instance
        // seen first, not a new one.
        assertSame(news, shown());
        tab(R.id.tab_school);
        assertSame(school, shown());
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aRecreatedScreenSwitchesAmongItsRestoredFragments() {
        tab(R.id.tab_school);
        // recreate destroys and rebuilds the activity from saved state, so main must be
        // reassigned; the tab switches that follow must reuse the restored fragments rather than
        // add more, which the count of three checks.
        main = controller.recreate().get();
        tab(R.id.tab_user);
        assertTrue(shown() instanceof UserFragment);
        tab(R.id.tab_school);
        assertTrue(shown() instanceof SchoolFragment);
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void backTwiceLeavesAndOnceShowsTheHint() {
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_young), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeKeyAfterFiveMinutesOpensTheSplashWhichOnlyCloses() {
        // This is the broadcast Android sends when Home is pressed, with "reason" set to
        // "homekey"; sending it here reaches the screen's receiver.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        main.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        // The first press only stores a time in YoungApp; the second comes seconds later, well
        // within five minutes, so nothing is started.
        assertTrue(YoungApp.getTime() != null);
        main.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 301000 ms is 301 seconds, one second past five minutes, so the next press counts as a
        // long absence and starts the splash.
        YoungApp.setTime(format.format(new Date(System.currentTimeMillis() - 301000)));
        main.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
        // Moving the rule's clock on two seconds lets the splash's timed step run without a real
        // wait; the splash then finishes, starts nothing and clears the stored time.
        rule.clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(YoungApp.getTime());

        // a closed main screen no longer hears the key
        controller.pause().stop().destroy();
        // After destroy, the same stale time that opened the splash above leads to no started
        // activity.
        YoungApp.setTime(format.format(new Date(System.currentTimeMillis() - 301000)));
        main.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aPaymentReturnsToTheUserTabOnce() {
        YoungApp.setPaySuccessful(true);
        // Pausing and resuming runs onResume again, where the flag takes effect; the flag reading
        // false afterwards shows the switch happens only once.
        controller.pause().resume();
        assertTrue(shown() instanceof UserFragment);
        assertFalse(YoungApp.isPaySuccessful());
    }
}
