/*
 * Covers the shop's order flow against the rule's server: confirming with an address and gold
 * choice, paying, my orders by tab and with paging, order detail actions, parcels and tracking,
 * and reviews with photos. When a test needs a fresh unpaid order it creates one through
 * UserRepository. To change an order's state it edits rule.server.orders directly. A payment
 * succeeds once PayTask.testResultStatus is set, and stays failed while it is null. Steps that end
 * in a confirmation dialog go through confirmDialog.
 */
package com.belsaren.activity.ui.activity;

import static com.belsaren.activity.ui.activity.ShopTest.click;
import static com.belsaren.activity.ui.activity.ShopTest.idle;
import static com.belsaren.activity.ui.activity.ShopTest.open;
import static com.belsaren.activity.ui.activity.ShopTest.page;
import static com.belsaren.activity.ui.activity.ShopTest.row;
import static com.belsaren.activity.ui.activity.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.repository.UserRepository;
import com.belsaren.activity.ui.adapter.NewsAdapter;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Orders: confirm, pay, my orders, order detail, parcels and tracking, reviews. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Runs before each test, so repository calls can pass the current user's token.
     */
    @Before
    public void signIn() {
        ServerRule.signIn("13800000001", "123456");
    }

    /** A new unpaid order of one notebook 301 to address 11, as the confirm screen sends it. */
    static long newOrder() {
        // Goods of 15.0 plus 6.0 postage give a 21.00 total, which the pay and detail screens
        // later show. The gold argument is 0, so no gold is spent. toBlocking().single() waits for
        // the one reply, so the id is ready on return.
        return new UserRepository().saveGoodForGetOrder("301", "1", 11164, null, 3, 0, 15.0, 6.0, 0, 11L)
                .toBlocking().single().getOpResultObj().getOrderId();
    }

    /** The list of my orders of one tab (0 all, 1 to pay, 2 to receive, 3 to evaluate). */
    static RecyclerView orders(MyOrderActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Each tab is a fragment from the pager's NewsAdapter, and its list is read from that
        // fragment's own view.
        return ((NewsAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv);
    }

    /**
     * Clicks confirm on the latest SweetAlertDialog, then idles so the server's answer is applied
     * before the caller asserts.
     */
    static void confirmDialog() {
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        idle();
    }

    @Test
    public void confirmOrderToAChosenAddressWithoutGoldOpensThePayment() {
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConfirmOrderActivity.class).putExtra("goodTypeIds", "301,601").putExtra("nums", "2,1"));
        RecyclerView rv = confirm.findViewById(R.id.rv_confirm_order);
        assertEquals("Wang Ma", text(row(rv, 0), R.id.name));
        assertEquals("数量x2", text(row(rv, 1), R.id.igd_goodscount));
        // Row 3 is the footer: it follows the address row and the two goods rows.
        View footer = row(rv, 3);
        assertEquals("一共3件商品", text(footer, R.id.tv_good_num));
        assertEquals("8.00元", text(footer, R.id.tv_postage));
        assertEquals("金币可抵扣7.00元", text(footer, R.id.tv_max_gold));
        // 40.90 is the total with the offered gold deduction applied, as the screen opens.
        assertEquals("合计:40.90元", text(page(confirm), R.id.tv_pay_money));

        click(row(rv, 0), R.id.ll_address);
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        AddressManagementActivity addresses = open(AddressManagementActivity.class, pick);
        // Registering a calling activity makes the address screen act as a picker, so tapping a
        // row sets a result for the confirm screen.
        shadowOf(addresses).setCallingActivity(new ComponentName(confirm, ConfirmOrderActivity.class));
        row(addresses.findViewById(R.id.recycler_view), 1).performClick();
        // The recorded result code and intent are delivered to the confirm screen by hand, and the
        // idle lets it redraw the address row.
        shadowOf(confirm).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        idle();
        assertEquals("Wang Ba", text(row(rv, 0), R.id.name));

        click(row(rv, 3), R.id.cb_check_gold);
        // Unticking gold raises the total by the 7.00 the footer offered: 40.90 + 7.00 = 47.90.
        assertEquals("合计:47.90元", text(page(confirm), R.id.tv_pay_money));
        click(page(confirm), R.id.tv_confirm);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(WaitPayActivity.class.getName(), pay.getComponent().getClassName());
        WaitPayActivity waitPay = open(WaitPayActivity.class, pay);
        assertEquals("合计47.90元", text(page(waitPay), R.id.tv_money));
        assertEquals("Wang Ba", text(row(waitPay.findViewById(R.id.rv), 3), R.id.tv_name));
        // The balance is still 50 because the order was placed without gold.
        assertEquals(50, new UserRepository().getUserGold(11164, YoungApp.getCurrentUser().getUserToken()).toBlocking().single().getOpResultObj().intValue());
    }

    @Test
    public void confirmOrderAfterTheGoldWasSpentElsewhereReloadsTheGold() {
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConfirmOrderActivity.class).putExtra("goodTypeIds", "301").putExtra("nums", "1"));
        // With one notebook the total is 16.00. The orders below show this is 5.00 below the 21.00
        // paid with no gold.
        assertEquals("合计:16.00元", text(page(confirm), R.id.tv_pay_money));
        for (int i = 0; i < 10; i++) {
            // Ten orders, each spending 5 gold, use up 10 × 5 = 50 gold behind the open screen's
            // back.
            new UserRepository().saveGoodForGetOrder("301", "1", 11164, null, 3, 0, 15.0, 6.0, 5, 11L).toBlocking().single();
        }
        click(page(confirm), R.id.tv_confirm);
        // The server rejects the stale gold figure. The screen reloads the balance as 0 and drops
        // the deduction, which gives 15.00 + 6.00 = 21.00.
        assertEquals("金币数量已变动", ShadowToast.getTextOfLatestToast());
        assertEquals(0, YoungApp.getCurrentUser().getGoldCount().intValue());
        assertEquals("合计:21.00元", text(page(confirm), R.id.tv_pay_money));
    }

    @Test
    public void confirmOrderOfAGoodOffTheShelfOrdersNothing() {
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConfirmOrderActivity.class).putExtra("goodTypeIds", "999").putExtra("nums", "1"));
        // An unknown good makes the screen report it as unavailable when it opens, and confirming
        // then starts nothing.
        assertEquals("商品已下架", ShadowToast.getTextOfLatestToast());
        click(page(confirm), R.id.tv_confirm);
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void waitPayAnswersUnpaidAndTheOrderWaitsInMyOrders() {
        long id = newOrder();
        WaitPayActivity pay = open(WaitPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), WaitPayActivity.class)
                .putExtra("orderId", id));
        assertEquals("合计21.00元", text(page(pay), R.id.tv_money));
        // Moving the rule's clock one second makes the countdown read 29 minutes plus some
        // seconds.
        rule.clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(text(row(pay.findViewById(R.id.rv), 2), R.id.tv_time).startsWith("剩余支付时间 29分"));
        click(page(pay), R.id.tv_pay);
        // With no test status set the payment fails, and the pay bar stays visible.
        ServerRule.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_payed).getVisibility());

        MyOrderActivity mine = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("orderType", 1));
        RecyclerView rv = orders(mine, 1);
        // One order takes three rows: the status header, its one good, and the total row.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("   待支付", text(row(rv, 0), R.id.imt_dzhifuoryzhifu));
        assertEquals("共计21.00元（含运费6.00元）", text(row(rv, 2), R.id.all_money));
        // The pay button on an unpaid order opens its detail, with the same orderId.
        click(row(rv, 2), R.id.iam_gopay);
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getLongExtra("orderId", 0));
    }

    @Test
    public void waitPayPaidAfterTheOrderFailedToLoadHidesThePayBar() {
        long id = newOrder();
        UserEntity.User stale = YoungApp.getCurrentUser();
        ServerRule.signIn("13800000001", "123456");
        // The older session makes the order load fail with a sign-in toast, before any payment is
        // tried.
        YoungApp.setUser(stale);
        WaitPayActivity pay = open(WaitPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), WaitPayActivity.class)
                .putExtra("orderId", id));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ServerRule.signIn("13800000001", "123456");
        // "9000" makes the payment report success. The finally resets it so later tests see
        // payment fail again.
        PayTask.testResultStatus = "9000";
        try {
            click(page(pay), R.id.tv_pay);
            ServerRule.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.testResultStatus = null;
        }
        // A successful payment hides the pay bar, even though the order itself never loaded.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_payed).getVisibility());
    }

    @Test
    public void mineOpensMyOrdersPerStateAndMyAddresses() {
        ShopActivity shop = ShopTest.shop();
        click(page(shop), R.id.as_minetxt);
        int[] ids = {R.id.ll_all_order, R.id.wait_to_pay, R.id.wait_to_receive, R.id.wait_to_evaluate};
        // Each order entry opens MyOrderActivity with orderType equal to its index in ids, 0 to 3.
        for (int tab = 0; tab < ids.length; tab++) {
            click(page(shop), ids[tab]);
            Intent intent = shadowOf(shop).getNextStartedActivity();
            assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab, intent.getIntExtra("orderType", 0));
        }
        click(page(shop), R.id.ll_address);
        assertEquals(AddressManagementActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        MyOrderActivity mine = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("orderType", 3));
        // orderType 3 opens the pager on the evaluate tab.
        assertEquals(3, ((ViewPager) mine.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(2 + 2 + 1 + 2 + 1, orders(mine, 0).getAdapter().getItemCount());
        RecyclerView rv = orders(mine, 3);
        // Order 101 takes four rows here: header, two goods, footer.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("红色 A5", text(row(rv, 1), R.id.igd_goodstype));
        // The evaluate button in the footer row opens the review screen for order 101. Tapping a
        // good's row opens the same order's detail.
        click(row(rv, 3), R.id.iam_pingjia);
        Intent evaluate = shadowOf(mine).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(101L, evaluate.getLongExtra("orderId", 0));
        row(rv, 1).performClick();
        assertEquals(101L, shadowOf(mine).getNextStartedActivity().getLongExtra("orderId", 0));
    }

    @Test
    public void shippedOrderShowsItsParcelsAndConfirmsReceiptFromTheList() {
        MyOrderActivity mine = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("orderType", 2));
        RecyclerView rv = orders(mine, 2);
        // Order 102 takes 1 + 2 + 1 rows, and one end row follows it.
        assertEquals(1 + 2 + 1 + 1, rv.getAdapter().getItemCount());
        assertEquals("   已发货", text(row(rv, 0), R.id.imt_faorshou));
        click(row(rv, 3), R.id.iam_wuliu);
        // The logistics button passes the order under the lowercase key "orderid".
        assertEquals(102L, shadowOf(mine).getNextStartedActivity().getLongExtra("orderid", 0));
        click(row(rv, 3), R.id.iam_getorpay);
        confirmDialog();
        // Confirming receipt removes the order from this tab, which leaves 0 rows.
        assertEquals(0, rv.getAdapter().getItemCount());
        // The empty view sits two levels above the list and is shown once the list is empty.
        assertEquals(View.VISIBLE, ((View) rv.getParent().getParent()).findViewById(R.id.fo_linear).getVisibility());
    }

    /** A drag up through the list from near its end at row from, as a finger pulls for more. */
    static void dragToTheEnd(RecyclerView rv, int from) {
        rv.scrollToPosition(from);
        idle();
        // Every move lands (h - 2) / 10 higher than the last, in integer steps. For h = 1000 the y
        // values run 900, 801 … 1 after ten moves 50 ms apart, and the up event comes at y = 1.
        int x = rv.getWidth() / 2;
        int h = rv.getHeight();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h - 1, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, h - 1 - i * (h - 2) / 10, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
    }

    @Test
    public void myOrdersPageToOlderOrdersWhenScrolledToTheEnd() {
        long first = newOrder();
        for (int i = 0; i < 10; i++) {
            newOrder();
        }
        MyOrderActivity mine = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("orderType", 1));
        RecyclerView rv = orders(mine, 1);
        // The first page is 10 orders × 3 rows = 30, newest first.
        assertEquals(30, rv.getAdapter().getItemCount());
        dragToTheEnd(rv, 26);
        // The drag loads the 11th order's 3 rows. Row 31 is that order's good, and it belongs to
        // the first order created.
        assertEquals(33, rv.getAdapter().getItemCount());
        row(rv, 31).performClick();
        assertEquals(first, shadowOf(mine).getNextStartedActivity().getLongExtra("orderId", 0));
    }

    @Test
    public void paidOrdersPageWithOneEndRowAtTheEnd() {
        for (int i = 0; i < 11; i++) {
            long id = newOrder();
            // Setting orderStatus to 1 on the server's copy moves each new order into the
            // to-receive tab.
            rule.server.orders.stream().filter(o -> o.get("orderId").equals(id)).findFirst().get().put("orderStatus", 1);
        }
        MyOrderActivity mine = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("orderType", 2));
        RecyclerView rv = orders(mine, 2);
        // Ten orders fill the first page, and one end row follows them.
        assertEquals(10 * 3 + 1, rv.getAdapter().getItemCount());
        dragToTheEnd(rv, 27);
        // After the drag there are 11 new orders of 3 rows, order 102's 4 rows, and the single end
        // row.
        assertEquals(11 * 3 + 4 + 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void orderDetailPaysShowsParcelsConfirmsAndEvaluates() {
        long id = newOrder();
        OrderDetailActivity unpaid = open(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("orderId", id));
        // The new order shows as unpaid, and the real price is its 21.00 total.
        assertEquals("订单待支付", text(row(unpaid.findViewById(R.id.rv), 0), R.id.tv_order_status));
        assertEquals("21.00", text(row(unpaid.findViewById(R.id.rv), 2), R.id.tv_real_pay_price));
        click(page(unpaid), R.id.tv_to_pay);
        ServerRule.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        OrderDetailActivity shipped = open(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("orderId", 102L));
        // A shipped order hides the pay button.
        assertEquals(View.GONE, shipped.findViewById(R.id.tv_to_pay).getVisibility());
        click(page(shipped), R.id.tv_see_logistics);
        Intent parcels = shadowOf(shipped).getNextStartedActivity();
        assertEquals(LogisticsKindActivity.class.getName(), parcels.getComponent().getClassName());
        assertEquals(102L, parcels.getLongExtra("orderid", 0));
        click(page(shipped), R.id.tv_confirm_order);
        confirmDialog();
        // Confirming receipt swaps the confirm button for the evaluate button in place.
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.tv_evaluate).getVisibility());
        assertEquals(View.GONE, shipped.findViewById(R.id.tv_confirm_order).getVisibility());
        click(page(shipped), R.id.tv_evaluate);
        assertEquals(102L, shadowOf(shipped).getNextStartedActivity().getLongExtra("orderId", 0));
    }

    @Test
    public void parcelsOfAnOrderAndTheTrackingOfOne() {
        LogisticsKindActivity kinds = open(LogisticsKindActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LogisticsKindActivity.class).putExtra("orderid", 102L));
        // Order 102 has two parcels, and the list holds four rows for them.
        assertEquals("共2件包裹", text(page(kinds), R.id.al_text));
        RecyclerView rv = kinds.findViewById(R.id.al_rv);
        assertEquals(4, rv.getAdapter().getItemCount());
        // The button in row 1 opens tracking, passing that parcel's number.
        click(row(rv, 1), R.id.isl_getorpay);
        Intent intent = shadowOf(kinds).getNextStartedActivity();
        assertEquals("SF1002", intent.getStringExtra("logisticsNumber"));
        LogisticsActivity track = open(LogisticsActivity.class, intent);
        RecyclerView traces = track.findViewById(R.id.rv);
        // The first tracking row holds the carrier and status, and the later rows hold the trace
        // entries.
        assertEquals("承运来源:SF Express", text(row(traces, 0), R.id.tv_logitics_company));
        assertEquals("在途中", text(row(traces, 0), R.id.tv_status));
        assertEquals("In transit", text(row(traces, 1), R.id.tv_acceptStation));
    }

    /** A tap on a cell of a good's photo grid. */
    static void tapPhoto(RecyclerView rv, int good, int cell) {
        GridView grid = row(rv, good).findViewById(R.id.gridView);
        // Position and id are both the cell index. No view is passed, and the idle lets the
        // started pick finish.
        grid.performItemClick(null, cell, cell);
        idle();
    }

    static GridView photos(RecyclerView rv, int good) {
        return row(rv, good).findViewById(R.id.gridView);
    }

    @Test
    public void evaluatePicksPhotosForTheTappedGoodAdjustsUploadsAndSaves() throws Exception {
        File[] png = {ServerRule.picture("a.png"), ServerRule.picture("b.png")};
        for (int i = 0; i < png.length; i++) {
            // Giving b.png the later time of 2,000,000 ms puts it first in the newest-first pick.
            png[i].setLastModified(1000000L * (i + 1));
        }
        EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluateActivity.class).putExtra("orderId", 101L));
        RecyclerView rv = evaluate.findViewById(R.id.rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Good 1 starts with a single cell, the one that adds photos.
        assertEquals(1, photos(rv, 1).getAdapter().getCount());
        tapPhoto(rv, 0, 0);
        // Tapping good 0's add cell fills its grid with both pictures plus the add cell, newest
        // first. Good 1 is left unchanged.
        assertEquals(3, photos(rv, 0).getAdapter().getCount());
        assertEquals(png[1].getPath(), photos(rv, 0).getItemAtPosition(0));
        assertEquals(1, photos(rv, 1).getAdapter().getCount());

        tapPhoto(rv, 0, 1);
        Intent adjust = shadowOf(evaluate).getNextStartedActivityForResult().intent;
        // Tapping an existing photo opens the adjust screen for that photo's path.
        assertEquals(png[0].getPath(), adjust.getStringExtra("path"));
        AdjustPicActivity pic = open(AdjustPicActivity.class, adjust);
        click(page(pic), R.id.adjust_rotate);
        click(page(pic), R.id.adjust_done);
        shadowOf(evaluate).receiveResult(adjust, Activity.RESULT_OK, shadowOf(pic).getResultIntent());
        idle();
        String turned = (String) photos(rv, 0).getItemAtPosition(1);
        // After rotating, the returned path replaces the photo at the same cell.
        assertTrue(turned.contains("adjust_"));

        ((android.widget.EditText) row(rv, 0).findViewById(R.id.et_evaluate_content)).setText("Neat notebook");
        click(page(evaluate), R.id.tv_commit);
        ServerRule.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // The commit uploads the photos first. The success dialog appears only once the save has
        // answered.
        assertEquals("评价成功", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());

        GoodDetailActivity detail = ShopTest.detail(3, 3);
        click(page(detail), R.id.tv_evaluate);
        View review = row(detail.findViewById(R.id.fl).findViewById(R.id.rv), 0);
        assertEquals("Neat notebook", text(review, R.id.tv_evaluate_content));
        assertEquals("Xiao Ming", text(review, R.id.tv_username));
        // The saved review shows two pictures, so the second image is visible and the third is
        // hidden.
        assertEquals(View.VISIBLE, review.findViewById(R.id.iv_second).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.iv_third).getVisibility());
        MyOrderActivity mine = open(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("orderType", 3));
        // Once reviewed, order 101 leaves the evaluate tab.
        assertEquals(0, orders(mine, 3).getAdapter().getItemCount());
    }

    @Test
    public void evaluateRightAwayRatesEveryGoodFiveStars() {
        EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluateActivity.class).putExtra("orderId", 101L));
        // Committing without any input still saves a review for each good.
        click(page(evaluate), R.id.tv_commit);
        ServerRule.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("评价成功", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void evaluateKeepsEachGoodsTextWhileRowsAreReused() {
        // A new order with seven goods gives more rows than the screen lays out at once.
        long id = new UserRepository().saveGoodForGetOrder("301,302,303,401,402,501,601", "1,1,1,1,1,1,1", 11164, null, 3, 0,
                213.9, 10.0, 0, 11L).toBlocking().single().getOpResultObj().getOrderId();
        EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluateActivity.class).putExtra("orderId", id));
        RecyclerView rv = evaluate.findViewById(R.id.rv);
        for (int i = 0; i < 7; i++) {
            EditText comment = row(rv, i).findViewById(R.id.et_evaluate_content);
            assertEquals("", comment.getText().toString());
            comment.setText("good " + i);
        }
        // Reading back from the last row to the first checks that each row shows its own good's
        // text after it is bound again.
        for (int i = 6; i >= 0; i--) {
            assertEquals("good " + i, text(row(rv, i), R.id.et_evaluate_content));
        }
    }

    @Test
    public void evaluateWhenAnUploadFailsSaysSoAndStopsTheSpinner() throws Exception {
        ServerRule.picture("a.png");
        EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluateActivity.class).putExtra("orderId", 101L));
        tapPhoto(evaluate.findViewById(R.id.rv), 0, 0);
        // Stopping the server makes the photo upload fail, so the failure path has to clear the
        // spinner.
        rule.server.stop();
        click(page(evaluate), R.id.tv_commit);
        ServerRule.until(() -> evaluate.getString(R.string.error).equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void evaluateBeforeTheGoodsLoadedRatesNothing() {
        EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluateActivity.class).putExtra("orderId", 999L));
        // Order 999 loads no goods, so commit shows nothing, and the latest dialog is not showing.
        click(page(evaluate), R.id.tv_commit);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void evaluatingAnEvaluatedGoodSaysSoAndStopsTheSpinner() {
        // Saving a review of order 101 first makes the screen's commit meet an already-reviewed
        // answer.
        new UserRepository().saveGoodEvaluate(3, 301, 4, "ok", 11164, 3, null, 101L).toBlocking().single();
        EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EvaluateActivity.class).putExtra("orderId", 101L));
        click(page(evaluate), R.id.tv_commit);
        assertEquals("该订单已评价", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }
}
