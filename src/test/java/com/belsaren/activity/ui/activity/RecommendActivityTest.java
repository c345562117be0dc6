/*
 * Tests the screen that lists one events section, chosen by its title and icon extras. open builds
 * the screen, waits for rows and returns its adapter, and tap clicks a row's layout and returns
 * the intent that started, if any. Cases check the ended section's first page of seven and its
 * paging to an eighth. Others check each section's count and where a tapped row leads:
 * registration, or the live screen for a running event. The last case shows that after a sign-up
 * and the start of a live, a refresh shows both badges on the row.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.entity.ActivitySummary;
import com.belsaren.activity.data.source.repository.LivingRepository;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The full list of one events section, as FragmentEventManager's "more" opens it; signed out unless a case signs in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private RecommendActivity screen;
    private RecyclerView list;

    private BaseQuickAdapter<ActivitySummary> open(String title, int icon) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class)
                .putExtra("title", title).putExtra("img", icon);
        screen = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.re_recommend);
        ServerRule.until(() -> list.getAdapter().getItemCount() > 0);
        // The cases rely on the adapter being a BaseQuickAdapter of ActivitySummary, so getItem
        // reads the loaded events directly.
        return (BaseQuickAdapter<ActivitySummary>) list.getAdapter();
    }

    private Intent tap(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ir_linearlayout).performClick();
        // Returns null when the tap started nothing, as when an ended event only shows a toast.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theEndedListPagesOnByItsLastEvent() {
        BaseQuickAdapter<ActivitySummary> events = open("已结束", R.mipmap.icon_end);
        // Seven rows on the first page; scrolling to the last of them loads a second page holding
        // one more event.
        assertEquals(7, events.getItemCount());
        assertEquals("Kite Festival", events.getItem(0).getActivityName());
        tap(0);
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());

        list.scrollToPosition(6);
        ServerRule.until(() -> events.getItemCount() == 8);
        assertEquals("Poetry Night", events.getItem(7).getActivityName());
    }

    @Test
    public void eachSectionListsItsEventsAndOpensThem() {
        assertEquals(2, open("活动推荐", R.mipmap.icon_enroll).getItemCount());
        Intent event = tap(1);
        assertEquals(ActivityEventRegister.class.getName(), event.getComponent().getClassName());
        // Row 1 of the recommended section opens registration for event 2, passed in the
        // "activityId" extra.
        assertEquals(2, event.getIntExtra("activityId", 0));

        assertEquals(3, open("即将开始", R.mipmap.icon_unstart).getItemCount());
        assertEquals("Autumn Painting Show", ((BaseQuickAdapter<ActivitySummary>) list.getAdapter()).getItem(2).getActivityName());

        assertEquals(1, open("正在进行", R.mipmap.icon_starting).getItemCount());
        Intent live = tap(0);
        assertEquals(LivingActivity.class.getName(), live.getComponent().getClassName());
        // A running event's row opens LivingActivity instead, with its id in the same extra.
        assertEquals(4, live.getIntExtra("activityId", 0));
    }

    @Test
    public void aRowShowsItsSignUpAndLiveBadgesAfterARefresh() {
        ServerRule.signIn("13800000001", "123456");
        BaseQuickAdapter<ActivitySummary> events = open("活动推荐", R.mipmap.icon_enroll);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Before any sign-up, row 1's sign-up badge is INVISIBLE and its live badge GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ir_baoming).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ir_living).getVisibility());

        // the user signs up for the writing camp, whose live then begins
        new LivingRepository().setPay(11164, 2, 23, 60.0,
                "[{\"name\":\"Wang Xiaoming\",\"idCardNum\":\"110101201503011237\",\"personType\":0}]", 0)
                .toBlocking().single();
        // Giving the server's event entry at index 1 a live id makes the next fetch report a live
        // for that event.
        rule.server.activities.get(1).put("liveId", 6);
        screen.onRefresh();
        // The wait is on the adapter's data; the idle after it lets the row rebind before its
        // badges are read.
        ServerRule.until(() -> events.getItem(1).getIsJoined() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again because the refresh may rebind or replace the view seen
        // before.
        row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.ir_baoming).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ir_living).getVisibility());
    }
}
