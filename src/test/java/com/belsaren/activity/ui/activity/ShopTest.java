/*
 * Robolectric tests that drive the shop screen, goods detail, customization and article chooser
 * screens, and the bag tab against the server that ServerRule provides, signing in before each
 * test. Small static helpers open an activity through setup and drain the main looper, click by id
 * and drain again, scroll a RecyclerView to reach a bound row, and read TextView text; the
 * package-private ones are open to other tests in this package. A step that starts another screen
 * is checked through the shadow's next started intent, which is consumed on reading. The started
 * screen is then built from that intent, and any result goes back through receiveResult. Two tests
 * hold IO work on a TestScheduler to look at screens before their answers arrive.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.fragment.GoodDetailFragment;
import com.belsaren.activity.ui.fragment.GoodEvaluateFragment;
import com.belsaren.activity.ui.fragment.ShopBarFragment;
import com.belsaren.activity.ui.fragment.ShopMainFragment;
import com.belsaren.activity.ui.fragment.ShopMineFragment;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** The shop from the service tab: its three tabs, the market, goods detail and the bag. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void signIn() {
        // Runs before every test, so the mine tab, the bag calls and the spec dialogs all meet a
        // signed-in user.
        ServerRule.signIn("13800000001", "123456");
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted UI work and answers delivered to
        // the main thread are done before the next assertion; every helper that changes the screen
        // ends with this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shop as the service tab's type-5 tile opens it. */
    static ShopActivity shop() {
        return open(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class));
    }

    static View row(RecyclerView rv, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a position with
        // no bound holder, and the idle lets the layout pass bind it; a position outside the
        // adapter still gives null and so a NullPointerException on itemView.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static View page(Activity activity) {
        // The decor view is the root of the whole window, so a findViewById from it also reaches
        // views inside the fragments.
        return activity.getWindow().getDecorView();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create and resume and makes it
        // visible; the idle that follows flushes whatever those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static String text(View root, int id) {
        // A missing id gives a NullPointerException and a non-TextView gives a ClassCastException,
        // so a wrong id fails the test at this line.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Fragment shown(ShopActivity shop) {
        // Returns the first fragment in the as_vp container that is not hidden, which only works
        // if tabs hide and show their fragments in one container; it returns null when every one
        // is hidden, and the instanceof checks then fail.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.as_vp && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsShowMarketBagAndMineAndBackCloses() {
        ShopActivity shop = shop();
        assertTrue(shown(shop) instanceof ShopMainFragment);
        click(page(shop), R.id.as_bartxt);
        assertTrue(shown(shop) instanceof ShopBarFragment);
        click(page(shop), R.id.as_minetxt);
        assertTrue(shown(shop) instanceof ShopMineFragment);
        assertEquals("Xiao Ming", text(shop.findViewById(R.id.as_vp), R.id.tv_name));
        click(page(shop), R.id.as_jishitxt);
        assertTrue(shown(shop) instanceof ShopMainFragment);
        // Three fragments after visiting all three tabs, so each tab's fragment is added once and
        // reused when its tab comes back; a new fragment per click would raise this count.
        assertEquals(3, shop.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.as_vp).count());
        shop.findViewById(R.id.bt_back).performClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void tabsStillSwitchAfterTheShopIsRecreated() {
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup();
        click(page(controller.get()), R.id.as_bartxt);
        // recreate replaces the activity instance with one built from the saved state left by the
        // bar tab, so every later lookup must use the new instance.
        ShopActivity shop = controller.recreate().get();
        idle();
        click(page(shop), R.id.as_minetxt);
        assertTrue(shown(shop) instanceof ShopMineFragment);
        // Fixes how many fragments the tab container holds after the recreated shop switches tab
        // once.
        assertEquals(2, shop.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.as_vp).count());
    }

    @Test
    public void marketListsShownGoodsAndOpensDetailSubscriptionAndEvent() {
        ShopActivity shop = shop();
        RecyclerView rv = shop.findViewById(R.id.fs_recyclerview);
        // One item more than the six goods, so position 0 is not a good and the goods start at
        // position 1; rows 1 to 3 below are the first three goods.
        assertEquals(1 + 6, rv.getAdapter().getItemCount());
        assertEquals("Spring camp", text(row(rv, 1), R.id.is_goodname));
        assertEquals("¥30.00", text(row(rv, 1), R.id.is_price));

        // Each row opens a different screen: row 1 the event registration with activityId 1, row 2
        // the subscription details, row 3 the goods detail with goodId 3 and mallGoodType 3.
        row(rv, 1).findViewById(R.id.ll_item_shop).performClick();
        Intent event = shadowOf(shop).getNextStartedActivity();
        assertEquals(ActivityEventRegister.class.getName(), event.getComponent().getClassName());
        assertEquals(1, event.getIntExtra("activityId", 0));
        row(rv, 2).findViewById(R.id.ll_item_shop).performClick();
        assertEquals(SubscribeInformtion.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        row(rv, 3).findViewById(R.id.ll_item_shop).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("goodId", 0));
        assertEquals(3, detail.getIntExtra("mallGoodType", 0));
    }

    static GoodDetailActivity detail(int goodId, int mallGoodType) {
        // Builds the detail screen as a market row starts it; the other tests use type 3 for a
        // good bought as it is and type 4 for one that opens the customization form.
        return open(GoodDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class)
                .putExtra("goodId", goodId).putExtra("mallGoodType", mallGoodType));
    }

    static void click(View root, int id) {
        // The idle after the click lets a click that posts work or starts a load finish before the
        // caller asserts.
        root.findViewById(id).performClick();
        idle();
    }

    @Test
    public void detailShowsTheGoodAndItsReviewsTab() {
        GoodDetailActivity detail = detail(3, 3);
        assertEquals("Reporter notebook", text(page(detail), R.id.tv_title));
        assertEquals("已销售2份", text(page(detail), R.id.tv_sale_num));
        assertEquals("快递 6.00元", text(page(detail), R.id.tv_postage));
        assertEquals("¥15.00-¥20.00", text(page(detail), R.id.tv_price_range));
        // The detail and reviews tabs swap the fragment inside R.id.fl, so the tab shown is read
        // from that container.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fl) instanceof GoodDetailFragment);

        click(page(detail), R.id.tv_evaluate);
        Fragment reviews = detail.getSupportFragmentManager().findFragmentById(R.id.fl);
        assertTrue(reviews instanceof GoodEvaluateFragment);
        // The review list belongs to the fragment's own view, so it is looked up there rather than
        // on the page.
        View review = row(reviews.getView().findViewById(R.id.rv), 0);
        assertEquals("Li Hua", text(review, R.id.tv_username));
        assertEquals("Good paper", text(review, R.id.tv_evaluate_content));
    }

    /** The spec dialog: main type, then sub type, then quantity. */
    static void chooseSpec(int main, int sub, int change) {
        // Takes the latest dialog shown, which must be the spec dialog opened by the click just
        // before; main and sub are child indexes in the two flow groups, and change counts taps:
        // +1 taps raise once, -3 taps reduce three times, and 0 leaves the quantity alone.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.flow_radio_main)).getChildAt(main).performClick();
        ((ViewGroup) dialog.findViewById(R.id.flow_radio_sub)).getChildAt(sub).performClick();
        for (int i = 0; i < Math.abs(change); i++) {
            dialog.findViewById(change > 0 ? R.id.img_raise_num : R.id.img_reduce_num).performClick();
        }
        // Finish is clicked through the dialog's own decor view, since its buttons are not in the
        // activity's window, and the idle lets the screen update from the choice.
        click(dialog.getWindow().getDecorView(), R.id.btn_finish);
    }

    @Test
    public void addToPackWithAChosenSpecPutsItInTheBag() {
        GoodDetailActivity detail = detail(3, 3);
        click(page(detail), R.id.btn_add_to_pack);
        // Second main option, first sub option, one raise: the quantity goes from 1 to 2, which
        // the type line and the bag row both show.
        chooseSpec(1, 0, 1);
        assertEquals("添加背包成功", ShadowToast.getTextOfLatestToast());
        assertEquals("蓝色 A5 数量*2", text(page(detail), R.id.tv_type));

        // A new shop loads the bag from the server, so the row shows that the add reached the
        // server and not only the detail screen.
        ShopActivity shop = shop();
        click(page(shop), R.id.as_bartxt);
        View item = row(shop.findViewById(R.id.recycler_view), 0);
        assertEquals("Reporter notebook", text(item, R.id.igd_goodsname));
        assertEquals("蓝色A5", text(item, R.id.igd_goodstype));
        assertEquals("数量x2", text(item, R.id.igd_goodscount));
    }

    @Test
    public void buyNowAsksForTheSpecThenOpensTheConfirmation() {
        GoodDetailActivity detail = detail(3, 3);
        click(page(detail), R.id.btn_buy);
        // First main, second sub, one reduce: the quantity starts at 1 and stays at 1, which the
        // nums extra "1" below confirms.
        chooseSpec(0, 1, -1);
        // Finishing the dialog opened from buy starts nothing; only the second buy click, with a
        // spec now chosen, opens the confirmation.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        click(page(detail), R.id.btn_buy);
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("302", confirm.getStringExtra("goodTypeIds"));
        assertEquals("1", confirm.getStringExtra("nums"));
    }

    @Test
    public void goodsPageStillLoadingOpensTheSpecsButNotTheForm() {
        TestScheduler io = new TestScheduler();
        // Both detail screens are built while IO work is held on this TestScheduler, whose actions
        // are never triggered in this test, so their first loads stay pending.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        GoodDetailActivity custom = detail(4, 4);
        GoodDetailActivity direct = detail(3, 3);
        // From here on, IO work runs at once, so only calls made after this line get answers.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        click(page(custom), R.id.btn_buy);
        // The customizable good is still loading, so buy starts no activity.
        assertEquals(null, shadowOf(custom).getNextStartedActivity());
        click(page(direct), R.id.rl_choose_classification);
        // The spec dialog for the good bought as it is opens and takes a choice even though that
        // screen's own load is still held.
        chooseSpec(0, 1, 0);
        assertEquals("红色 A4 数量*1", text(page(direct), R.id.tv_type));
    }

    @Test
    public void leavingWhileLoadingClosesTheDialogsAndDropsTheAnswers() {
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        Intent good = new Intent(RuntimeEnvironment.getApplication(), GoodDetailActivity.class).putExtra("goodId", 4).putExtra("mallGoodType", 4);
        ActivityController<?>[] screens = {
                Robolectric.buildActivity(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup(),
                Robolectric.buildActivity(GoodDetailActivity.class, good).setup(),
                Robolectric.buildActivity(CustomizedActivity.class, new Intent(good).setClass(RuntimeEnvironment.getApplication(), CustomizedActivity.class)).setup()};
        // Opening the bar tab leaves one more load pending on the held scheduler before the
        // screens go.
        click(page(screens[0].get()), R.id.as_bartxt);
        for (ActivityController<?> screen : screens) {
            // Each screen is taken down in lifecycle order while its IO work is still held.
            screen.pause().stop().destroy();
        }
        // Every dialog the screens opened must be closed by now, before any answer arrives.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        // The held answers are delivered only after every screen is destroyed; the test passes if
        // handling them then throws nothing.
        io.triggerActions();
        idle();
    }

    @Test
    public void customizeChoosesArticlesAndCoverThenBuys() {
        GoodDetailActivity detail = detail(4, 4);
        // A type 4 good labels its buy button for customization, and that button starts the
        // customization form with minNum 2.
        assertEquals("去定制", text(page(detail), R.id.btn_buy));
        click(page(detail), R.id.btn_buy);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("minNum", 0));
        CustomizedActivity custom = open(CustomizedActivity.class, intent);
        View form = page(custom);
        assertEquals("My article book", text(form, R.id.tv_good_name));
        assertEquals("合计：96.00元", text(form, R.id.tv_all_money));
        row(form.findViewById(R.id.rv_type), 1).performClick();
        idle();
        // Choosing the second type raises the total from 96.00 to 136.00, so the type sets the
        // price.
        assertEquals("合计：136.00元", text(form, R.id.tv_all_money));
        // The cover is chosen by clicking the img view inside the row, not the row itself.
        row(form.findViewById(R.id.rv_cover_img), 1).findViewById(R.id.img).performClick();

        row(form.findViewById(R.id.rv_article), 0).findViewById(R.id.img).performClick();
        // The article row starts the chooser for a result, so the request intent is read from the
        // for-result queue and used again when the result is handed back.
        Intent choose = shadowOf(custom).getNextStartedActivityForResult().intent;
        ArticleChooseActivity chooser = open(ArticleChooseActivity.class, choose);
        RecyclerView news = chooser.findViewById(R.id.rv_news_select);
        assertEquals(3, news.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            row(news, i).performClick();
            idle();
        }
        // Tapping all three listed articles fills the selection to its limit of three.
        assertEquals("已选3/3", text(page(chooser), R.id.tv_ab));
        click(page(chooser), R.id.tv_choosed);
        // Confirming finishes the chooser, and its result code and intent are passed to the form
        // by hand.
        assertTrue(chooser.isFinishing());
        shadowOf(custom).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        idle();

        click(form, R.id.tv_buy);
        Intent confirm = shadowOf(custom).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The article ids come joined with commas in the order they were tapped, and nums "2"
        // matches the minNum of 2.
        assertEquals("201,202,203", confirm.getStringExtra("newsIds"));
        assertEquals("402", confirm.getStringExtra("goodTypeIds"));
        assertEquals(42, confirm.getIntExtra("coverImgId", 0));
        assertEquals("2", confirm.getStringExtra("nums"));
    }

    /** The bag of a shop opened with notebooks 301 x2 and a pencil case 601 x1 in the cart. */
    static RecyclerView bag(ShopActivity shop) {
        // Each blocking call waits for the server's answer, so both cart rows exist before the bag
        // tab loads; single fails if the call emits anything other than exactly one item.
        new UserRepository().addGoodCart(11164, 301, 2, null).toBlocking().single();
        new UserRepository().addGoodCart(11164, 601, 1, null).toBlocking().single();
        // The bag tab is opened after the cart is filled, so its first load returns both rows.
        click(page(shop), R.id.as_bartxt);
        return shop.findViewById(R.id.recycler_view);
    }

    @Test
    public void bagSelectsRowsTotalsAndBuysTheSelection() {
        ShopActivity shop = shop();
        RecyclerView rv = bag(shop);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("30.00", text(row(rv, 0), R.id.goods_money));
        click(page(shop), R.id.tv_buy);
        // With no row selected, buy shows a toast and starts nothing.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(shop).getNextStartedActivity());

        click(row(rv, 0), R.id.igd_isshopcheck);
        // Row 0 is the notebooks at quantity 2, 30.00 in all.
        assertEquals("合计:30.00元", text(page(shop), R.id.tv_all_price));
        click(page(shop), R.id.cb_all_check);
        // Selecting all adds the pencil case: 39.90 − 30.00 = 9.90 for that row.
        assertEquals("合计:39.90元", text(page(shop), R.id.tv_all_price));
        click(page(shop), R.id.tv_buy);
        Intent confirm = shadowOf(shop).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // Ids and quantities come from the selected rows in list order, joined with commas, so the
        // two extras line up pair by pair.
        assertEquals("301,601", confirm.getStringExtra("goodTypeIds"));
        assertEquals("2,1", confirm.getStringExtra("nums"));
    }

    @Test
    public void bagEditChangesSpecAndQuantityButNotBelowOne() {
        ShopActivity shop = shop();
        RecyclerView rv = bag(shop);
        click(page(shop), R.id.cb_all_check);
        click(row(rv, 0), R.id.igd_edit);
        // Quantity 2 reduced three times stops at 1: the first tap gives 1 and the next two are
        // refused.
        chooseSpec(1, 0, -3);
        // The row is looked up again after the edit, since the reloaded bag binds its rows afresh.
        View item = row(shop.findViewById(R.id.recycler_view), 0);
        assertEquals("蓝色A5", text(item, R.id.igd_goodstype));
        assertEquals("数量x1", text(item, R.id.igd_goodscount));
        // the bag is reloaded with nothing selected, and so is its total
        assertEquals("合计:0.00元", text(page(shop), R.id.tv_all_price));
    }

    @Test
    public void bagSwipeLeftThenDeleteRemovesTheRow() {
        ShopActivity shop = shop();
        RecyclerView rv = bag(shop);
        View item = row(rv, 0);
        // Touches go through the vertical middle of row 0, so the swipe is taken by that row.
        int y = item.getTop() + item.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // The swipe starts 5 pixels inside the right edge.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rv.getWidth() - 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of a tenth of the width each, 20 ms apart: for a width of 1000 the x
            // values run 895, 795 and so on to -5, a left swipe across the whole row.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, rv.getWidth() - 5 - i * rv.getWidth() / 10, y, 0));
        }
        // Lifting at x 0 after 220 ms ends the swipe with the row's menu open.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 0, y, 0));
        idle();
        ((ViewGroup) findMenu(item)).getChildAt(0).performClick();
        idle();
        // The list is fetched again after the delete, and only the pencil case row is left.
        rv = shop.findViewById(R.id.recycler_view);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Pencil case", text(row(rv, 0), R.id.igd_goodsname));
    }

    private static View findMenu(View view) {
        // Depth-first search for the first SwipeMenuView holding at least one child; an empty one
        // is passed over and the search goes on through its children and later siblings, ending in
        // null if none is found.
        if (view instanceof SwipeMenuView && ((SwipeMenuView) view).getChildCount() > 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
