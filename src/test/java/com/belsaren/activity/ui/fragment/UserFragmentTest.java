/*
 * Robolectric tests for MainActivity's user tab when signed out, signed in as a reporter, signed
 * in as a normal user, and with an expired session, plus public static helpers that other screens'
 * tests reuse. openUserTab sets the activity up, picks the user tab and idles the main looper. tab
 * finds the UserFragment's view. click taps a view, idles and takes the next activity started on
 * the application. row and find locate a list row by its text. cells reads the titles of the rows
 * now laid out. Each test signs in, if at all, before openUserTab, so the tab draws in that state
 * from the start.
 */
package com.belsaren.activity.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.ui.activity.AboutActivity;
import com.belsaren.activity.ui.activity.ActivityApplicationReport;
import com.belsaren.activity.ui.activity.ArticleActivity;
import com.belsaren.activity.ui.activity.CollectActivity;
import com.belsaren.activity.ui.activity.CommentActivity;
import com.belsaren.activity.ui.activity.FortuneActivity;
import com.belsaren.activity.ui.activity.LoginActivity;
import com.belsaren.activity.ui.activity.MainActivity;
import com.belsaren.activity.ui.activity.MessageActivity;
import com.belsaren.activity.ui.activity.ModifyInfoActivity;
import com.belsaren.activity.ui.activity.MyOrderActivity;
import com.belsaren.activity.ui.activity.NormalDetailActivity;
import com.belsaren.activity.ui.activity.PublishArticleActivity;
import com.belsaren.activity.ui.activity.PublishImageActivity;
import com.belsaren.activity.ui.activity.ReporterActivity;
import com.roughike.bottombar.BottomBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user tab: its two states, the expired session, and where each tap leads. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    @Rule
    public ServerRule rule = new ServerRule();

    // ---- helpers, shared with the user screens' tests

    /** MainActivity with the user tab picked on its bottom bar, the server's answers shown. */
    public static ActivityController<MainActivity> openUserTab() {
        // The controller is returned instead of the activity so that callers can drive further
        // lifecycle steps.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().<BottomBar>findViewById(R.id.bottom_bar).getTabWithId(R.id.tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The argument must be a FragmentActivity, or the cast throws. The first UserFragment found
     * supplies the view.
     */
    public static View tab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no user tab");
    }

    /** Taps the view; the intent of the activity that this started, or null. */
    public static Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the application's shadow means the helper needs no activity argument. It gives
        // null when the tap started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The item view of the list row that shows the text. */
    public static View row(View root, String text) {
        // The text must be shown inside a row of a RecyclerView. The climb stops at the
        // RecyclerView's direct child, which is the row's item view. If find returns null, this
        // throws at once.
        View view = find(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The search is depth-first and takes children in order, so the first TextView whose content
     * equals the text wins. contentEquals compares characters, so styled text still matches. It
     * returns null when no view matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only the children attached to the list are read, that is the rows laid out, not the
     * adapter's whole data. Each row must contain R.id.cell_name.
     */
    private static List<String> cells(View tab) {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.cell_name));
        }
        return titles;
    }

    // ---- the jobs

    @Test
    public void signedOutTheTabAsksToLogInAndEveryTapOpensLogin() {
        View tab = tab(openUserTab().get());

        // Signed out, the name field offers login, the identity label is hidden, and only three
        // cells are shown.
        assertEquals("立即登录", text(tab, R.id.name));
        assertEquals(View.GONE, tab.findViewById(R.id.identity).getVisibility());
        assertEquals(Arrays.asList("申请成为小记者", "我的财富", "关于宁波少年"), cells(tab));
        // Each header view and both publish buttons lead to LoginActivity while nobody is signed
        // in.
        for (int id : new int[]{R.id.touxiang, R.id.article, R.id.comment, R.id.collect, R.id.tv_message,
                R.id.tv_article_publish, R.id.tv_image_publish}) {
            assertOpens(LoginActivity.class, click(tab.findViewById(id)));
        }
        assertOpens(LoginActivity.class, click(row(tab, "申请成为小记者")));
        assertOpens(LoginActivity.class, click(row(tab, "我的财富")));
    }

    @Test
    public void aRebuiltViewShowsEachCellOnce() {
        MainActivity main = openUserTab().get();
        FragmentManager fm = main.getSupportFragmentManager();
        // Detaching and then attaching with commitNow rebuilds the view on the same fragment. The
        // check is that the cells are not added a second time, so the list shows three, not six.
        Fragment user = fm.getFragments().stream().filter(f -> f instanceof UserFragment).findFirst().get();
        fm.beginTransaction().detach(user).commitNow();
        fm.beginTransaction().attach(user).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("申请成为小记者", "我的财富", "关于宁波少年"), cells(user.getView()));
    }

    @Test
    public void signedInTheTabShowsTheUserAndTheServerCellsBeforeTheFixedOnes() {
        ServerRule.signIn("13800000001", "123456");
        View tab = tab(openUserTab().get());

        // Signed in, the tab shows seven cells instead of three. The apply cell gives way to the
        // subscription, two contest, order and invite cells.
        assertEquals("Xiao Ming", text(tab, R.id.name));
        assertEquals("小记者", text(tab, R.id.identity));
        assertEquals(Arrays.asList("小记者订阅", "征文：我的校园", "绘画：美丽家乡", "我的订单", "我的邀请码", "我的财富", "关于宁波少年"),
                cells(tab));
        View invite = row(tab, "我的邀请码");
        // Only the invite cell shows its info text, the invite code. The fortune cell keeps its
        // info view hidden.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.cell_info).getVisibility());
        assertEquals("INV11164", text(invite, R.id.cell_info));
        assertEquals(View.GONE, row(tab, "我的财富").findViewById(R.id.cell_info).getVisibility());
    }

    @Test
    public void anExpiredSessionResetsTheTabAndOpensLogin() {
        ServerRule.signIn("13800000001", "123456");
        // The user saved here carries the first session. The second sign-in ends that session, and
        // putting the old user back leaves the app holding a session the server refuses.
        UserEntity.User old = YoungApp.getCurrentUser();
        ServerRule.signIn("13800000001", "123456"); // signed in again elsewhere: the old session ends
        YoungApp.setUser(old);

        View tab = tab(openUserTab().get());

        // Opening the tab alone shows the expiry toast, clears the current user, redraws the tab
        // as signed out and starts LoginActivity. No tap is involved, so the start is read from
        // the shadow directly.
        assertEquals("认证过期请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(YoungApp.getCurrentUser());
        assertEquals("立即登录", text(tab, R.id.name));
        assertEquals(Arrays.asList("申请成为小记者", "我的财富", "关于宁波少年"), cells(tab));
        assertOpens(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void headerTapsOpenProfileReporterCardArticlesCommentsCollectionsAndMessages() {
        ServerRule.signIn("13800000001", "123456");
        View tab = tab(openUserTab().get());

        assertOpens(ModifyInfoActivity.class, click(tab.findViewById(R.id.touxiang)));
        Intent card = click(tab.findViewById(R.id.identity));
        assertOpens(ReporterActivity.class, card);
        // The card gets the reporter's user id, 11164, the same number that appears in the invite
        // code "INV11164".
        assertEquals(11164, card.getIntExtra("userId", 0));
        assertOpens(ArticleActivity.class, click(tab.findViewById(R.id.article)));
        assertOpens(CommentActivity.class, click(tab.findViewById(R.id.comment)));
        assertOpens(CollectActivity.class, click(tab.findViewById(R.id.collect)));
        assertOpens(MessageActivity.class, click(tab.findViewById(R.id.tv_message)));
    }

    @Test
    public void reportersPublishFromTheButtonsAndTheServerCells() {
        ServerRule.signIn("13800000001", "123456");
        View tab = tab(openUserTab().get());

        Intent article = click(tab.findViewById(R.id.tv_article_publish));
        assertOpens(PublishArticleActivity.class, article);
        // The article button passes type 1 and the image button passes type 6, each with its own
        // title.
        assertEquals(1, article.getIntExtra("type", 0));
        assertEquals("小记者投稿", article.getStringExtra("title"));
        Intent image = click(tab.findViewById(R.id.tv_image_publish));
        assertOpens(PublishImageActivity.class, image);
        assertEquals(6, image.getIntExtra("type", 0));
        assertEquals("小画家投稿", image.getStringExtra("title"));

        Intent contest = click(row(tab, "征文：我的校园"));
        assertOpens(PublishArticleActivity.class, contest);
        // The contest cells pass activityId as a String ("7", "8"), so it is read with
        // getStringExtra. getIntExtra would return the default.
        assertEquals("7", contest.getStringExtra("activityId"));
        assertEquals("征文：我的校园", contest.getStringExtra("title"));
        Intent drawing = click(row(tab, "绘画：美丽家乡"));
        assertOpens(PublishImageActivity.class, drawing);
        assertEquals(6, drawing.getIntExtra("type", 0));
        assertEquals("8", drawing.getStringExtra("activityId"));

        // his subscription is still being checked: the page cell only says so
        assertNull(click(row(tab, "小记者订阅")));
        assertEquals("信息审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNormalUserAppliesAsReporterOpensThePageCellAndMayNotPublish() {
        ServerRule.signIn("13800000002", "654321");
        View tab = tab(openUserTab().get());

        // A normal user's identity label opens nothing, and the publish button gives a toast that
        // explains how to become able to publish.
        assertEquals("普通用户", text(tab, R.id.identity));
        assertNull(click(tab.findViewById(R.id.identity)));
        assertNull(click(tab.findViewById(R.id.tv_article_publish)));
        assertEquals("订阅或申请小记者即可投稿", ShadowToast.getTextOfLatestToast());

        Intent apply = click(row(tab, "申请成为小记者"));
        assertOpens(ActivityApplicationReport.class, apply);
        // Building the started screen from the intent and checking isFinishing catches a screen
        // that closes itself at once on what the intent carries.
        assertFalse(Robolectric.buildActivity(ActivityApplicationReport.class, apply).setup().get().isFinishing());
        Intent page = click(row(tab, "小记者订阅"));
        assertOpens(NormalDetailActivity.class, page);
        // For a normal user the subscription cell opens the subscriber page on RxService.SERVER,
        // whereas the reporter above only got a toast.
        assertEquals("http://" + RxService.SERVER + "/subscriber/subscriber.html", page.getStringExtra("url"));
    }

    @Test
    public void fixedCellsOpenOrdersTheInviteShareFortuneAndAbout() {
        ServerRule.signIn("13800000001", "123456");
        View tab = tab(openUserTab().get());

        Intent orders = click(row(tab, "我的订单"));
        assertOpens(MyOrderActivity.class, orders);
        assertFalse(Robolectric.buildActivity(MyOrderActivity.class, orders).setup().get().isFinishing());
        Intent share = click(row(tab, "我的邀请码"));
        // The invite cell shares through a chooser. The wrapped intent's EXTRA_TEXT carries the
        // invite code.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("INV11164"));
        assertOpens(FortuneActivity.class, click(row(tab, "我的财富")));
        assertOpens(AboutActivity.class, click(row(tab, "关于宁波少年")));
    }
}
