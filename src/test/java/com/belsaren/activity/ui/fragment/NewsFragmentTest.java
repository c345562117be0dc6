/*
 * Robolectric tests for the news fragment that MainActivity places in its content layout, each run
 * with a ServerRule in place. setUp builds a fresh MainActivity before every test and keeps the
 * news fragment. The helpers then find a channel tab among that fragment's child fragments by its
 * "channelId" argument, bring a list row into a bound view holder, and take the next activity the
 * main screen started after idling the main looper. The tests cover the tab strip, channel paging
 * with refresh, the painter grid that loads only when shown, and how each kind of scan result is
 * routed.
 */
package com.belsaren.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.ui.activity.LoginActivity;
import com.belsaren.activity.ui.activity.LoginHtmlActivity;
import com.belsaren.activity.ui.activity.LogintextActivity;
import com.belsaren.activity.ui.activity.MainActivity;
import com.belsaren.activity.ui.activity.NewsDetailActivity;
import com.belsaren.activity.ui.activity.SaomaActivity;
import com.belsaren.activity.ui.activity.SearchActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The news tab: channel lists with their carousel, the painter grid and the scan button. */
@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private MainActivity main;
    private NewsFragment news;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so its fragments are
        // attached and their views exist before the lookups below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast holds only while MainActivity shows the news fragment in R.id.content_layout
        // when it launches.
        news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    /**
     * Matches child fragments on the int "channelId" in their arguments and fails the test instead
     * of returning null when no tab carries that channel.
     */
    private Fragment channel(int channelId) {
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("channelId") == channelId) {
                return f;
            }
        }
        throw new AssertionError("no tab of channel " + channelId);
    }

    /**
     * getView() is null until the tab's view is created, so this is called only on tabs that are
     * already laid out.
     */
    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recycler_view);
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the scroll
     * must be followed by an idle that lets the list lay out and bind the row.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling first lets clicks that post their startActivity finish. getNextStartedActivity takes
     * the intent off the queue, so each call gives the next start, or null when there is none.
     */
    private Intent opened() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void channelTabPagesItsNewsUnderTheCarouselAndOpensADetail() {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Index 4 is the painter tab, which the grid test selects by the same index.
        assertEquals(6, tabs.getTabCount());
        assertEquals("小画家", tabs.getTabAt(4).getText());
        main.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), opened().getComponent().getClassName());
        RecyclerView list = list(channel(1));
        // The first page of channel 1 is ready once the adapter reports 11 items.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 11);
        // two top news of channel 1 and its advert
        assertEquals(3, list.<ViewPager>findViewById(R.id.viewPager).getAdapter().getCount());

        // Scrolling to position 10, the last item of the first page, loads the next page, which
        // brings the count to 13.
        list.scrollToPosition(10);
        ServerRule.until(() -> list.getAdapter().getItemCount() == 13);
        // pulled down at the top: the first page again
        list.scrollToPosition(0);
        // The scroll settles before onRefresh is called directly, in place of a swipe gesture.
        shadowOf(Looper.getMainLooper()).idle();
        ((NewsTabFragment) channel(1)).onRefresh();
        // A refresh replaces the paged items instead of adding to them, so the count falls from 13
        // back to 11.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 11);
        row(list, 2).performClick();
        Intent detail = opened();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(102, detail.getIntExtra("newsId", 0));

        // its view rebuilt, the fragment kept, the tab loads its news again
        Fragment tab = channel(1);
        // Detaching and then attaching with commitNow destroys and rebuilds the tab's view at once
        // while keeping the fragment. The old RecyclerView held in list is gone, so the next check
        // reads list(tab) again.
        news.getChildFragmentManager().beginTransaction().detach(tab).commitNow();
        news.getChildFragmentManager().beginTransaction().attach(tab).commitNow();
        ServerRule.until(() -> list(tab).getAdapter().getItemCount() == 11);
    }

    @Test
    public void painterGridLoadsWhenItsTabIsShownAndOpensADetail() {
        // The grid of channel 7 starts empty. It loads only once its page becomes the current one.
        RecyclerView grid = list(channel(7));
        assertEquals(0, grid.getAdapter().getItemCount());
        main.<ViewPager>findViewById(R.id.view_pager).setCurrentItem(4);
        ServerRule.until(() -> grid.getAdapter().getItemCount() == 6);

        row(grid, 1).performClick();
        // The item at position 1 of the grid opens news 126.
        assertEquals(126, opened().getIntExtra("newsId", 0));
    }

    /** Scans a code: taps the scan button, and the scanner answers with the result. */
    private Intent scan(int type, String result) {
        // The tap on the scan button must start CaptureActivity, which the helper checks before
        // answering for it.
        main.findViewById(R.id.sao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // receiveResult hands RESULT_OK with the "result_type" and "result_string" extras to the
        // main screen, as the scanner would. The helper then returns whatever that handling
        // started, or null.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("result_type", type).putExtra("result_string", result));
        return opened();
    }

    @Test
    public void scanAsksForTheCameraAndOpensWhatTheCodeHolds() {
        // The camera permission is not yet granted, so the first tap only shows the permission
        // toast and records the permission request intent. After the grant, scan() gets as far as
        // CaptureActivity.
        main.findViewById(R.id.sao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // This is a SCANLOGIN payload. While signed out it leads to LoginActivity. Once signed in
        // it opens SaomaActivity with key "AB123", which is HOSTCODE "AB" followed by SESSIONKEY
        // "123".
        String login = "{\"TYPE\":\"SCANLOGIN\",\"HOST\":\"web\",\"HOSTCODE\":\"AB\",\"SESSIONKEY\":\"123\"}";
        assertEquals(LoginActivity.class.getName(), scan(1, login).getComponent().getClassName());
        ServerRule.signIn("13800000001", "123456");
        Intent confirm = scan(1, login);
        assertEquals(SaomaActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("AB123", confirm.getStringExtra("key"));

        // A payload whose TYPE is unknown starts nothing and asks the user to update the app.
        assertNull(scan(1, login.replace("SCANLOGIN", "SCANPAY")));
        assertEquals("请升级app版本", ShadowToast.getTextOfLatestToast());

        // An http link opens LoginHtmlActivity under the "ul" extra. Plain text goes to
        // LogintextActivity under "contextText".
        Intent page = scan(1, "http://h5.demo-app.example/event");
        assertEquals(LoginHtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.demo-app.example/event", page.getStringExtra("ul"));

        Intent text = scan(1, "Class 4-2");
        assertEquals(LogintextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("Class 4-2", text.getStringExtra("contextText"));

        // A result of type 2 with no string starts nothing and shows the failed-parse toast.
        assertNull(scan(2, null));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
