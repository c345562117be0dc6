/*
 * Tests the detail screen of channel 1's first news item. open fetches that item through
 * NewsRepository and launches the screen from the intent NewsDetailActivity.start builds, and
 * click presses a view and drains the main looper. collected asks the server which ids the
 * signed-in user has collected. The signed-in case checks the loaded page, that praise raises the
 * stored count from 2 to 3, and that collect and uncollect change both the label and the server's
 * list. It also checks that the comment button opens NewsCommentActivity for news 101. The
 * signed-out case checks that praise and collect change nothing.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.source.repository.NewsRepository;
import com.belsaren.activity.data.source.repository.UserRepository;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One news item: its page, its comments, praise, collect and uncollect. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Opens the detail of channel 1's first news item, the way a list row does. */
    private NewsDetailActivity open() {
        // The item is read from the server rather than built by hand, so the screen gets the same
        // fields a list row would pass.
        NewsEntity.News news = new NewsRepository().getNews(1, 0, 1).toBlocking().single().getAjaxObject().get(0);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailActivity.start(caller, news, 1);
        return Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static void click(NewsDetailActivity detail, int id) {
        detail.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Integer> collected() {
        // getCurrentUser is null when signed out, so this helper is only called in the signed-in
        // case.
        return new UserRepository().getCollectId(YoungApp.getCurrentUser().getUserId(), YoungApp.getCurrentUser().getUserToken(),
                "ads").toBlocking().single().getAjaxObject();
    }

    @Test
    public void showsThePageAndPraisesCollectsAndUncollectsIt() {
        ServerRule.signIn("13800000001", "123456");
        NewsDetailActivity detail = open();
        assertEquals("http://" + com.belsaren.activity.data.source.RxService.SERVER + "/page/news/101",
                shadowOf(detail.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());

        click(detail, R.id.praise_tv);
        assertEquals("已赞 3", detail.<TextView>findViewById(R.id.praise_tv).getText().toString());
        // The stored praise count goes from the seeded 2 to 3, in step with the label.
        assertEquals(3, new NewsRepository().getNews(1, 0, 1).toBlocking().single().getAjaxObject().get(0).getPraise());

        click(detail, R.id.collect_tv);
        assertEquals("已收藏", detail.<TextView>findViewById(R.id.collect_tv).getText().toString());
        // The list holds just 101 after one click and is empty after the second, so the button
        // toggles.
        assertEquals(List.of(101), collected());
        click(detail, R.id.collect_tv);
        assertEquals("收藏", detail.<TextView>findViewById(R.id.collect_tv).getText().toString());
        assertTrue(collected().isEmpty());

        click(detail, R.id.comment_tv);
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(101, comments.getIntExtra("newsId", 0));
    }

    @Test
    public void praiseAndCollectAskToSignInFirst() {
        NewsDetailActivity detail = open();
        click(detail, R.id.praise_tv);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.collect_tv);
        // The label stays unchanged, and the stored praise count is still the seeded 2.
        assertEquals("收藏", detail.<TextView>findViewById(R.id.collect_tv).getText().toString());
        assertEquals(2, new NewsRepository().getNews(1, 0, 1).toBlocking().single().getAjaxObject().get(0).getPraise());
    }
}
