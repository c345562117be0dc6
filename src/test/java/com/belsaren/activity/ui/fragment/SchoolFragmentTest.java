/*
 * Robolectric tests for the school tab, which is picked from MainActivity's bottom bar. They check
 * the carousel and its indicators, paging with refresh, and where a tapped row leads. Each test
 * must call openTab first. It builds the activity, picks the tab, idles the main looper so the
 * fragment transaction runs, finds the SchoolFragment and waits for a first page of 11 items.
 */
package com.belsaren.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.ui.activity.MainActivity;
import com.belsaren.activity.ui.activity.NormalDetailActivity;
import com.roughike.bottombar.BottomBar;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolFragmentTest {

    /**
     * The rule must be a public field for JUnit to apply it around each test.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private MainActivity main;
    private SchoolFragment school;
    private RecyclerView list;

    /** Opens the school tab of the main screen and waits for its first page. */
    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<BottomBar>findViewById(R.id.bottom_bar).getTabWithId(R.id.tab_school).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by type among all of the activity's fragments. If none matches,
        // school stays null and the next line throws.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolFragment) {
                school = (SchoolFragment) f;
            }
        }
        list = school.getView().findViewById(R.id.recycler_view);
        ServerRule.until(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void showsTheCarouselAndPagesTheListWithRefresh() {
        openTab();
        ViewPager pager = school.getView().findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The indicator row holds one child per carousel page: 3 and 3.
        assertEquals(3, ((ViewGroup) school.getView().findViewById(R.id.indicators)).getChildCount());

        // scrolling to the last row loads the next (last) page
        list.scrollToPosition(10);
        // idleFor moves the clock 100 ms ahead, so posts delayed by up to that long also run. A
        // plain idle would run only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ServerRule.until(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The refresh brings the list back from the 13 items of two pages to the 11 of the first
        // page.
        school.onRefresh();
        ServerRule.until(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aTapOpensTheSchoolPageOrSaysThereIsNone() {
        openTab();
        // Rows 1 and 2 are laid out once the first page shows, so their view holders exist without
        // a scroll. Row 1 has a page, so its URL is built from RxService.SERVER and
        // "/page/school/1".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(NormalDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://" + com.belsaren.activity.data.source.RxService.SERVER + "/page/school/1",
                page.getStringExtra("url"));

        // Row 2 has no school page, so only the toast appears.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("暂无学校主页", ShadowToast.getTextOfLatestToast());
    }
}
