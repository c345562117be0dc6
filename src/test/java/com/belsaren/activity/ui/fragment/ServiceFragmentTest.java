/*
 * Robolectric tests for the service tab. They tap its tiles by name and check which screen each
 * tile type starts, with a user signed in and with none. openTab picks the tab on the bottom bar,
 * takes the ServiceFragment's recycler view and waits until it holds any tiles. tap looks a tile
 * up by name through ServiceAdapter, brings it into a bound view holder, clicks it and returns the
 * next started intent. Sign-in has to come before openTab, because the tile list itself differs: 9
 * tiles signed in, 8 signed out.
 */
package com.belsaren.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.ui.activity.ActivityEventManagement;
import com.belsaren.activity.ui.activity.ActivityEventRegister;
import com.belsaren.activity.ui.activity.LivingActivity;
import com.belsaren.activity.ui.activity.LoginActivity;
import com.belsaren.activity.ui.activity.MainActivity;
import com.belsaren.activity.ui.activity.NormalDetailActivity;
import com.belsaren.activity.ui.activity.ShopActivity;
import com.belsaren.activity.ui.activity.TextureVideoActivity;
import com.belsaren.activity.ui.activity.YaoActivity;
import com.belsaren.activity.ui.adapter.ServiceAdapter;
import com.roughike.bottombar.BottomBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private MainActivity main;
    private RecyclerView grid;

    /** Opens the service tab of the main screen and waits for its tiles. */
    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.<BottomBar>findViewById(R.id.bottom_bar).getTabWithId(R.id.tab_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // If no ServiceFragment is present, grid stays null and the wait below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ServiceFragment) {
                grid = f.getView().findViewById(R.id.recycler_view);
            }
        }
        // The wait only needs some tiles, not a fixed count, so each test can assert its own
        // count.
        ServerRule.until(() -> grid.getAdapter().getItemCount() > 0);
    }

    /** Taps the tile of that name and gives what it started (null: nothing). */
    private Intent tap(String name) {
        // Tiles are matched on getMessageName, and the first match wins. The scroll and idle are
        // needed because a tile far down the grid has no view holder until it is laid out.
        ServiceAdapter tiles = (ServiceAdapter) grid.getAdapter();
        for (int i = 0; i < tiles.getItemCount(); i++) {
            if (name.equals(tiles.getItem(i).getMessageName())) {
                grid.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                // Null here means the tap started nothing, which the signed-out test checks for.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachTileTypeOpensItsScreen() {
        ServerRule.signIn("13800000001", "123456");
        openTab();
        // the reporter is on the list of the desk tile (type -1), so he sees it as a web page
        assertEquals(9, grid.getAdapter().getItemCount());
        // The expected URLs all start with this prefix. A web-page tile ends in "/page/service/"
        // and its id, so "Homework Helper" gives ".../page/service/1".
        String server = "http://" + RxService.SERVER;

        Intent app = tap("Homework Helper");
        assertEquals(NormalDetailActivity.class.getName(), screen(app));
        assertEquals(server + "/page/service/1", app.getStringExtra("url"));
        assertEquals(server + "/page/service/2", tap("Parents' Guide").getStringExtra("url"));
        assertEquals(ActivityEventManagement.class.getName(), screen(tap("Events")));
        assertEquals(YaoActivity.class.getName(), screen(tap("Shake")));
        Intent video = tap("Campus Video");
        assertEquals(TextureVideoActivity.class.getName(), screen(video));
        // A video tile passes its file path on the server and its own name as the title.
        assertEquals(server + "/video/campus.mp4", video.getStringExtra("path"));
        assertEquals("Campus Video", video.getStringExtra("name"));
        assertEquals(ShopActivity.class.getName(), screen(tap("Shop")));
        Intent event = tap("Writing Camp");
        assertEquals(ActivityEventRegister.class.getName(), screen(event));
        // The event tile starts registration for activity 2 with onlyReport set to 1. The live
        // tile passes activity 4.
        assertEquals(2, event.getIntExtra("activityId", 0));
        assertEquals(1, event.getIntExtra("onlyReport", 0));
        Intent live = tap("活动直播");
        assertEquals(LivingActivity.class.getName(), screen(live));
        assertEquals(4, live.getIntExtra("activityId", 0));
        assertEquals(server + "/page/service/9", tap("Reporter Desk").getStringExtra("url"));
    }

    @Test
    public void signedOutTheTilesThatNeedAUserAskForSignIn() {
        openTab();
        // One tile fewer than signed in: the desk tile is missing.
        assertEquals(8, grid.getAdapter().getItemCount());

        // Shake and Writing Camp start nothing and only show toasts that differ by the final
        // full-width "！", so the text comparison must be exact. Shop opens LoginActivity instead.
        assertNull(tap("Shake"));
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), screen(tap("Shop")));
        assertNull(tap("Writing Camp"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
