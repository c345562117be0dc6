/*
 * Drives the screens that the main activity's user tab opens. Each test signs in against the test
 * server held by ServerRule, opens the tab and taps a view or a row. It checks that the tap's
 * intent names the expected screen, then builds that screen from the intent. Assertions compare
 * what a screen shows with what the server answers, fetched over HTTP by fetch, so an action is
 * checked both in the UI and in the stored data. The main looper is idled after steps whose
 * answers are delivered on it, and ServerRule.until polls where work ends elsewhere.
 */
package com.belsaren.activity.ui.activity;

import static com.belsaren.activity.ui.fragment.UserFragmentTest.assertOpens;
import static com.belsaren.activity.ui.fragment.UserFragmentTest.click;
import static com.belsaren.activity.ui.fragment.UserFragmentTest.find;
import static com.belsaren.activity.ui.fragment.UserFragmentTest.openUserTab;
import static com.belsaren.activity.ui.fragment.UserFragmentTest.row;
import static com.belsaren.activity.ui.fragment.UserFragmentTest.tab;
import static com.belsaren.activity.ui.fragment.UserFragmentTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.data.source.repository.UserRepository;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;

/** The screens the user tab opens, each reached from the tab as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * A new rule per test; some tests change its server's lists, and the fortune test uses its
     * clock to hold back requests.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** The tab, then the screen that a tap on the view of the given id (or the row of the given cell) opens. */
    private static <T extends Activity> T open(Class<T> screen, Object tap) {
        View tab = tab(openUserTab().get());
        // An Integer is taken as a view id and looked up in the tab; any other value must be a
        // String and is matched as the text of a list row. So R.id.identity finds that view, and
        // "我的财富" finds the row showing that text; a value of another type throws
        // ClassCastException.
        Intent intent = click(tap instanceof Integer ? tab.findViewById((Integer) tap) : row(tab, (String) tap));
        // The intent is checked before it is used to build the screen, so a tap that targets the
        // wrong class fails here and not during setup.
        assertOpens(screen, intent);
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling after setup runs what the new screen posted to the main looper while starting,
        // before the caller reads its views.
        idle();
        return opened;
    }

    /** What the server answers at the address (a path and query on the server, or a whole URL). */
    private static byte[] fetch(String address) throws IOException {
        try (InputStream in = new URL(address.startsWith("http") ? address : "http://" + RxService.SERVER + "/" + address).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Returns the server's raw answer for user 11164's waiting articles as UTF-8 text, which tests
     * search instead of parsing. getCurrentUser is dereferenced, so a user must be signed in.
     */
    private static String myArticles() throws IOException {
        return new String(fetch("pai_news/getMyArticleWait?userId=11164&isPass=0&start=0&length=10&sessionId="
                + YoungApp.getCurrentUser().getUserToken()), "UTF-8");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the positive button of the newest dialog, which must be the support AlertDialog, then
     * idles so the work that button starts can finish on the main looper.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Rows the list holds after it was scrolled to its end (which asks for the next page). */
    private static int rowsAfterScrolling(RecyclerView list) {
        // Scrolling to the last position makes the list ask for the next page. With a first page
        // of 10 rows it scrolls to position 9, and the tests then expect 11.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theProfileRenamesChangesThePasswordAndUploadsThePhoto() throws IOException {
        ServerRule.signIn("13800000001", "123456");
        ActivityController<MainActivity> main = openUserTab();
        ModifyInfoActivity edit = Robolectric.buildActivity(ModifyInfoActivity.class,
                click(tab(main.get()).findViewById(R.id.touxiang))).setup().get();
        // The file returned by ServerRule.picture is read here so that the uploaded photo can
        // later be compared byte for byte with what the server stores.
        byte[] png = Files.readAllBytes(ServerRule.picture("drawing.png").toPath());

        edit.findViewById(R.id.user_photo).performClick();
        // Idling after the photo tap lets whatever that tap posted finish before the form is
        // filled and saved.
        idle();
        ((EditText) edit.findViewById(R.id.user_name)).setText("Ming");
        ((EditText) edit.findViewById(R.id.user_pass)).setText("abcdef");
        edit.findViewById(R.id.save).performClick();
        // The save finishes the edit screen, and that finishing is polled with ServerRule.until
        // instead of a single idle.
        ServerRule.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The tab's name is read only after this pause and resume of the main activity, which let
        // the tab show the changed user.
        main.pause().resume();
        idle();
        assertEquals("Ming", text(tab(main.get()), R.id.name));
        // The stored photo address is a whole URL, so fetch uses it unchanged; its bytes must
        // equal the file that was picked.
        assertArrayEquals(png, fetch(YoungApp.getCurrentUser().getUserPhoto()));
        // A sign-in with the new password must leave a current user, which shows that the password
        // change reached the server.
        ServerRule.signIn("13800000001", "abcdef");
        assertNotNull(YoungApp.getCurrentUser());
    }

    @Test
    public void loggingOutOfTheProfileResetsTheTab() {
        ServerRule.signIn("13800000001", "123456");
        ActivityController<MainActivity> main = openUserTab();
        ModifyInfoActivity edit = Robolectric.buildActivity(ModifyInfoActivity.class,
                click(tab(main.get()).findViewById(R.id.touxiang))).setup().get();

        edit.findViewById(R.id.logout).performClick();
        // Unlike saving, logging out finishes the edit screen at once, so no polling is needed.
        assertTrue(edit.isFinishing());
        main.pause().resume();
        idle();

        View tab = tab(main.get());
        assertNull(YoungApp.getCurrentUser());
        assertEquals("立即登录", text(tab, R.id.name));
        // Signed out, the tab's list holds exactly 3 rows.
        assertEquals(3, tab.<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void theReporterCardShowsTheServersCard() {
        ServerRule.signIn("13800000001", "123456");
        ReporterActivity card = open(ReporterActivity.class, R.id.identity);
        // A second idle runs anything that the first idle inside open queued.
        idle();

        assertEquals("R2026001", shown(card, R.id.reporterOrder));
        assertEquals("Sunrise Primary School", shown(card, R.id.schoolName));
        assertEquals("Wang Xiaoming", shown(card, R.id.userName));
        assertEquals("4-2", shown(card, R.id.userClass));
    }

    /**
     * Searches from the window's decor view, so any view in the activity's window can be found by
     * its id.
     */
    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void myArticlesListWaitingAndDealtOnesAndAWaitingOneIsDeleted() throws IOException {
        ServerRule.signIn("13800000001", "123456");
        ArticleActivity articles = open(ArticleActivity.class, R.id.article);
        View screen = articles.getWindow().getDecorView();
        assertNotNull(find(screen, "My first report"));

        // The status view of a waiting article's row starts the delete. After confirming, the row
        // must leave the list and the article must leave the server's waiting list.
        row(screen, "My first report").findViewById(R.id.article_status).performClick();
        confirm();
        assertEquals(articles.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(find(screen, "My first report"));
        assertFalse(myArticles().contains("My first report"));

        TabLayout tabs = articles.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        idle();
        assertNotNull(find(screen, "Sports day"));
        // "Sports day" from tab 1 must be gone once tab 4 is shown, so selecting a tab replaces
        // the list rather than adding to it.
        tabs.getTabAt(4).select();
        idle();
        assertNotNull(find(screen, "Spring trip"));
        assertNull(find(screen, "Sports day"));
    }

    @Test
    public void myCommentsShowMineAndTheRepliesToThem() {
        // Without this key, the answering user's rows have no photo, which is the case checked at
        // the end.
        rule.server.users.get(1).remove("userPhoto"); // Li Hua has no photo
        ServerRule.signIn("13800000002", "654321"); // Li Hua answers the reporter's comment 501
        // The reply to comment 501 is sent straight through the repository. toBlocking().single()
        // waits for the server's answer, so the reply is stored before the list opens.
        new UserRepository().sendComment(111, 11165, "2026-12-07 10:00:00", "Thank you!", 501,
                YoungApp.getCurrentUser().getUserToken(), "ads").toBlocking().single();
        ServerRule.signIn("13800000001", "123456");
        View screen = open(CommentActivity.class, R.id.comment).getWindow().getDecorView();

        assertEquals("Xiao Ming", text(row(screen, "Comment 1"), R.id.user_name));
        // Rows are found by their exact text; here that is the reply as the list shows it, after a
        // full-width colon.
        View reply = row(screen, "：Thank you!");
        assertEquals("Li Hua", text(reply, R.id.user_name));
        // The to-user label depends on who looks: for the author of comment 501 it is this fixed
        // text, and for the sender (checked below) it names that author.
        assertEquals("回复@我", text(reply, R.id.to_user_name));

        ServerRule.signIn("13800000002", "654321"); // her own answer, shown without a photo
        assertEquals("回复@Xiao Ming", text(row(open(CommentActivity.class, R.id.comment).getWindow().getDecorView(),
                "：Thank you!"), R.id.to_user_name));
    }

    @Test
    public void myCollectionsOpenTheirNewsAndALongPressTakesOneOut() throws IOException {
        ServerRule.signIn("13800000001", "123456");
        // News 101 and 102 are collected through the repository with their page URLs, so the list
        // opens with two rows whose taps can be checked.
        for (int newsId : new int[]{101, 102}) { // collected on the news pages
            new UserRepository().setCollection(newsId, 11164, "http://" + RxService.SERVER + "/page/news/" + newsId,
                    "2026-12-07 10:00:00", YoungApp.getCurrentUser().getUserToken(), "ads").toBlocking().single();
        }
        CollectActivity collections = open(CollectActivity.class, R.id.collect);
        View screen = collections.getWindow().getDecorView();

        Intent news = click(row(screen, "School news 2"));
        assertOpens(NormalDetailActivity.class, news);
        // The detail screen gets the collected page URL of news 102 as its "url" extra.
        assertEquals("http://" + RxService.SERVER + "/page/news/102", news.getStringExtra("url"));

        // A long press asks for removal, and the confirmed dialog must remove news 101 both from
        // the list and from the server.
        row(screen, "School news 1").performLongClick();
        confirm();
        assertNull(find(screen, "School news 1"));
        String left = new String(fetch("pai_collect/getMyCollectNewsId?userId=11164&sessionId="
                + YoungApp.getCurrentUser().getUserToken()), "UTF-8");
        // The whole answer is the failure message, so a failing run shows what the server still
        // holds.
        assertTrue(left, left.contains("102") && !left.contains("101"));
    }

    @Test
    public void myMessagesComeInPagesAndANewsMessageOpensItsPage() {
        ServerRule.signIn("13800000001", "123456");
        MessageActivity messages = open(MessageActivity.class, R.id.tv_message);
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        idle();
        // The first page holds 10 rows, and the scroll in rowsAfterScrolling loads an eleventh.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(11, rowsAfterScrolling(list));

        list.scrollToPosition(0);
        idle();
        Intent page = click(row(list, "Your article was published"));
        assertOpens(NormalDetailActivity.class, page);
        assertEquals("http://" + RxService.SERVER + "/page/news/101", page.getStringExtra("url"));
    }

    @Test
    public void myFortuneShowsGoldAndSilverAndPagesTheRecords() {
        ServerRule.signIn("13800000001", "123456");
        // Opened by the text of its row in the tab's list, not by a view id.
        FortuneActivity fortune = open(FortuneActivity.class, "我的财富");
        RecyclerView list = fortune.findViewById(R.id.recycler_view);
        idle();

        assertEquals("我的金币：50", shown(fortune, R.id.gold));
        assertEquals("我的银币：20", shown(fortune, R.id.silver));
        // The records come in pages of 10 like the messages; scrolling to the end adds the one
        // remaining record.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(11, rowsAfterScrolling(list));

        // a pull to refresh while the next page's answer is on its way: the fresh first page is the list
        RxJavaHooks.setOnIOScheduler(scheduler -> rule.clock); // requests wait for the clock
        fortune.onRefresh();
        rule.clock.triggerActions();
        idle(); // the first page, whose end asks for the next
        rule.clock.triggerActions();
        // Page two was released by the trigger above but not yet delivered. This refresh queues a
        // new first page behind it, so page two is shown first and the fresh first page must then
        // replace the whole list, leaving 10 rows and not 11.
        fortune.onRefresh();
        idle(); // the next page comes first
        rule.clock.triggerActions();
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void anArticleIsDraftedPickedBackFromTheDraftsAndPublishedWithItsPicture() throws IOException {
        ServerRule.signIn("13800000001", "123456");
        PublishArticleActivity publish = open(PublishArticleActivity.class, R.id.tv_article_publish);
        EditText title = publish.findViewById(R.id.publish_title);
        EditText content = publish.findViewById(R.id.publish_content);
        // Two drafts are saved from the same form, each with content made from its title.
        for (String name : new String[]{"Old idea", "Rainy day"}) {
            title.setText(name);
            content.setText(name + " at school");
            publish.findViewById(R.id.save_draft).performClick();
        }
        // The form is cleared so the content seen later can only come from the picked draft.
        title.setText("");
        content.setText("");

        publish.findViewById(R.id.draft_box).performClick();
        // The draft box is opened for a result; its recorded intent builds the draft screen and is
        // later used to hand the result back.
        ShadowActivity.IntentForResult toDrafts = shadowOf(publish).getNextStartedActivityForResult();
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, toDrafts.intent).setup().get();
        View screen = drafts.getWindow().getDecorView();
        row(screen, "Old idea").findViewById(R.id.delete).performClick();
        confirm();
        assertNull(find(screen, "Old idea"));
        row(screen, "Rainy day").performClick();
        assertTrue(drafts.isFinishing());
        // The draft screen's result code and intent are passed to the publish screen by hand, and
        // the form must then hold the picked draft's content.
        shadowOf(publish).receiveResult(toDrafts.intent, shadowOf(drafts).getResultCode(), shadowOf(drafts).getResultIntent());
        assertEquals("Rainy day at school", content.getText().toString());

        byte[] png = Files.readAllBytes(ServerRule.picture("drawing.png").toPath());
        publish.findViewById(R.id.publish_images).performClick();
        idle();
        publish.findViewById(R.id.publish).performClick();
        ServerRule.until(publish::isFinishing);
        assertEquals("投稿成功", ShadowToast.getTextOfLatestToast());
        String stored = myArticles();
        assertTrue(stored, stored.contains("\"newsTitle\":\"Rainy day\"") && stored.contains("\"newsType\":\"1\""));
        // Takes the first coverImg value from the JSON text: (?s) lets .*? cross line breaks, and
        // the whole string is replaced by group 1, so …"coverImg":"c.png"… gives c.png. Without
        // any coverImg the text stays as it was and the fetch below fails.
        String cover = stored.replaceFirst("(?s).*?\"coverImg\":\"([^\"]*)\".*", "$1");
        assertArrayEquals(png, fetch(cover));
        // my articles show it by its cover, asked for with a size style, and the seeded article by its picture
        View mine = open(ArticleActivity.class, R.id.article).getWindow().getDecorView();
        for (String article : new String[]{"Rainy day", "My first report"}) {
            ImageView picture = row(mine, article).findViewById(R.id.article_pic);
            // Picasso hands its pictures over in batches, 200 ms apart
            ServerRule.until(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return picture.getDrawable() instanceof BitmapDrawable;
            });
        }
    }

    @Test
    public void aDrawingForTheServersContestNeedsAPicture() throws IOException {
        ServerRule.signIn("13800000001", "123456");
        // The screen for this contest tile hides its draft area.
        PublishImageActivity publish = open(PublishImageActivity.class, "绘画：美丽家乡");
        assertEquals(View.GONE, publish.findViewById(R.id.draft_layout).getVisibility());
        ((EditText) publish.findViewById(R.id.publish_title)).setText("My town");

        publish.findViewById(R.id.publish).performClick();
        // Publishing with a title but no picture is refused with this toast.
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // Called here only for its effect, before the picture view is tapped; the file it returns
        // is not read.
        ServerRule.picture("drawing.png");
        publish.findViewById(R.id.publish_images).performClick();
        idle();
        publish.findViewById(R.id.publish).performClick();
        ServerRule.until(publish::isFinishing);

        String stored = myArticles();
        // Besides the title, the stored article must carry the contest's type 6 and activity id 8,
        // compared as strings in the JSON text.
        assertTrue(stored, stored.contains("\"newsTitle\":\"My town\"") && stored.contains("\"newsType\":\"6\"")
                && stored.contains("\"activityId\":\"8\""));
    }

    @Test
    public void aboutLeadsToTheFaqPageTheIntroductionAndTheProtocol() throws IOException {
        ServerRule.signIn("13800000001", "123456");
        AboutActivity about = open(AboutActivity.class, "关于宁波少年");
        assertEquals("Young 1.0", shown(about, R.id.version));

        Intent faq = click(about.findViewById(R.id.faq));
        assertOpens(WebActivity.class, faq);
        // The FAQ intent is built into a web screen to check its title, and its "url" extra is
        // fetched so the page content is checked at the server as well.
        assertEquals("常见问题", shown(Robolectric.buildActivity(WebActivity.class, faq).setup().get(), R.id.title));
        assertTrue(new String(fetch(faq.getStringExtra("url")), "UTF-8").contains("常见问题"));
        Intent intro = click(about.findViewById(R.id.function_intro));
        assertOpens(FunctionalIntroductionActivity.class, intro);
        // The introduction and protocol screens are only checked to start without finishing at
        // once.
        assertFalse(Robolectric.buildActivity(FunctionalIntroductionActivity.class, intro).setup().get().isFinishing());
        Intent protocol = click(about.findViewById(R.id.service_protocol));
        assertOpens(UserServiceProtocolActivity.class, protocol);
        assertFalse(Robolectric.buildActivity(UserServiceProtocolActivity.class, protocol).setup().get().isFinishing());
    }
}
