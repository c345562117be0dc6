/*
 * Checks the event management screen, whose fragment sorts the server's events into the sections
 * ll_enroll, ll_unstart, ll_starting and ll_end. Each section shows a card block of one or two
 * cards. Each test builds the screen, polls until ll_end holds a block and reads cards through
 * section and text. A refresh calls the fragment's onRefresh directly and idles the main looper,
 * after the test has changed the server's events or their times.
 */
package com.belsaren.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.source.repository.LivingRepository;
import com.belsaren.activity.ui.activity.ActivityEventManagement;
import com.belsaren.activity.ui.activity.ActivityEventRegister;
import com.belsaren.activity.ui.activity.LivingActivity;
import com.belsaren.activity.ui.activity.RecommendActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentEventManagerTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by each test before section or text is called.
     */
    private ActivityEventManagement screen;

    /** The card block of a section. */
    private View section(int id) {
        // The first child of the section's container, or null while it is empty; the tests poll on
        // that null to know the answer has been shown.
        return ((ViewGroup) screen.findViewById(id)).getChildAt(0);
    }

    private String text(View block, int id) {
        return ((TextView) block.findViewById(id)).getText().toString();
    }

    @Test
    public void theFourSectionsOpenTheirEventsAndTheFullLists() {
        ServerRule.signIn("13800000001", "123456");
        screen = Robolectric.buildActivity(ActivityEventManagement.class).setup().get();
        ServerRule.until(() -> section(R.id.ll_end) != null);

        View enroll = section(R.id.ll_enroll), unstart = section(R.id.ll_unstart);
        View starting = section(R.id.ll_starting), ended = section(R.id.ll_end);
        assertEquals("Spring Camp", text(enroll, R.id.tv_title_left));
        // The enrolled count of the right-hand card, which the sign-up below raises from 5 to 6.
        assertEquals("已报名5人", text(enroll, R.id.enroll_num_right));
        assertEquals("Summer Writing Camp", text(unstart, R.id.tv_title_right));
        assertEquals("Spring Reading Live", text(starting, R.id.tv_title));
        assertEquals(View.VISIBLE, starting.findViewById(R.id.tv_living).getVisibility());
        assertEquals("Kite Festival", text(ended, R.id.tv_title_left));
        assertEquals("Museum Day", text(ended, R.id.tv_title_right));

        starting.findViewById(R.id.card).performClick();
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(LivingActivity.class.getName(), live.getComponent().getClassName());
        // The in-progress card opens the live screen for event 4, while the right-hand enrolling
        // card opens registration for event 2.
        assertEquals(4, live.getIntExtra("activityId", 0));
        enroll.findViewById(R.id.card_right).performClick();
        Intent event = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityEventRegister.class.getName(), event.getComponent().getClassName());
        assertEquals(2, event.getIntExtra("activityId", 0));
        ended.findViewById(R.id.card_left).performClick();
        // A tap on an ended card is checked only by its toast.
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        ended.findViewById(R.id.iati_moreactivity).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("已结束", more.getStringExtra("title"));
        // The ended section's more link opens the recommend list with that section's title and
        // icon as extras.
        assertEquals(R.mipmap.icon_end, more.getIntExtra("img", 0));

        // a sign-up made meanwhile shows after a refresh
        new LivingRepository().setPay(11164, 2, 23, 60.0,
                "[{\"name\":\"Wang Xiaoming\",\"idCardNum\":\"110101201503011237\",\"personType\":0}]", 0)
                .toBlocking().single();
        ((FragmentEventManager) screen.getSupportFragmentManager().findFragmentById(R.id.event_container)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // After the refresh this section holds exactly one block, so a refresh replaces the blocks
        // instead of adding to them.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_unstart)).getChildCount());
        assertEquals("已报名6人", text(section(R.id.ll_enroll), R.id.enroll_num_right));
        assertEquals(View.VISIBLE, section(R.id.ll_unstart).findViewById(R.id.enroll_right).getVisibility());
    }

    @Test
    public void aSectionThatDropsToOneCardOnRefreshShowsIt() {
        // the camp started early: with the live it makes two events on, so every section opens with two cards
        Map<String, Object> camp = rule.server.activities.get(0);
        // put returns the old start time, kept so it can be restored; 3600000 ms puts the start
        // one hour before now, which moves the camp into ll_starting.
        Object start = camp.put("startTime", System.currentTimeMillis() - 3600000);
        screen = Robolectric.buildActivity(ActivityEventManagement.class).setup().get();
        ServerRule.until(() -> section(R.id.ll_end) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Spring Camp", text(section(R.id.ll_starting), R.id.tv_title_right));

        // With the old start restored, only the live is in progress, so the section must drop to
        // one block using the single card's title view.
        camp.put("startTime", start);
        ((FragmentEventManager) screen.getSupportFragmentManager().findFragmentById(R.id.event_container)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spring Reading Live", text(section(R.id.ll_starting), R.id.tv_title));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_starting)).getChildCount());
    }

    @Test
    public void singleCardsFirstThenTwoCardsAndAnEmptySectionOnRefresh() {
        // one event in each section: the camp (enrolling, not started), the live and the kite festival
        List<Map<String, Object>> events = rule.server.activities;
        Map<String, Object> writingCamp = events.get(1), live = events.get(3);
        // retainAll keeps events 0, 3 and 4 by equality; the writing camp and the live are taken
        // first because the indexes shift once the list shrinks.
        events.retainAll(Arrays.asList(events.get(0), live, events.get(4)));
        screen = Robolectric.buildActivity(ActivityEventManagement.class).setup().get();
        ServerRule.until(() -> section(R.id.ll_end) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the writing camp comes back and the live ends
        events.add(writingCamp);
        // An end time one second ago moves the live into ll_end, which leaves ll_starting with no
        // block at all.
        live.put("endTime", System.currentTimeMillis() - 1000);
        ((FragmentEventManager) screen.getSupportFragmentManager().findFragmentById(R.id.event_container)).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Summer Writing Camp", text(section(R.id.ll_unstart), R.id.tv_title_right));
        assertEquals("Spring Reading Live", text(section(R.id.ll_end), R.id.tv_title_left));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ll_starting)).getChildCount());
    }
}
