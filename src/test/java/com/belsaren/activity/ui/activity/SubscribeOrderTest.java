/*
 * Robolectric tests of the subscription order screen. open builds it with the extras the details
 * form sends and waits for the server's price, then the tests check the gold deduction, the
 * postage option, the totals and the orders stored on the rule's server. PayTask.testResultStatus
 * decides which screen a commit opens: the order detail when unpaid, the pay result when "9000".
 * The tests also cover gold spent since sign-in and an expired session. commit waits for a started
 * activity and then consumes it, and orders returns only what this test stored.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.ui.fragment.UserFragment;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The subscription order: price, gold, postage, vouchers, and paying through Alipay's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeOrderTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private SubscribeOrder order;
    private int seeded;

    @After
    public void unpaid() {
        // The status is a static field, so it is cleared after each test to stop a paid outcome
        // reaching later tests.
        PayTask.testResultStatus = null;
    }

    /** The order screen as the details form starts it, once its price is shown. */
    private void open() {
        ServerRule.signIn("13800000001", "123456");
        // Counted right after sign-in and before the screen opens, so orders holds only what this
        // test creates.
        seeded = rule.server.orders.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeOrder.class)
                .putExtra("schoolId", 1).putExtra("gradeId", 4).putExtra("className", "4-2")
                .putExtra("userName", "Wang Xiaoming").putExtra("sex", 0).putExtra("address", "Haishu Haishu North StreetNo 8")
                .putExtra("reportImg", "http://localhost/image/11164/a.png");
        order = Robolectric.buildActivity(SubscribeOrder.class, intent).setup().get();
        // The price comes from the server, so checks on totals wait until it is shown.
        ServerRule.until(() -> text(R.id.aso_pic).equals("￥120.0"));
    }

    private String text(int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        order.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent commit() {
        click(R.id.aso_commit);
        // peek leaves the intent in place for the get that follows.
        ServerRule.until(() -> shadowOf(order).peekNextStartedActivity() != null);
        return shadowOf(order).getNextStartedActivity();
    }

    /** The orders the server stored after those it started with. */
    private List<Map<String, Object>> orders() {
        List<Map<String, Object>> all = rule.server.orders;
        // subList gives a view of the server's list, so it also shows orders added later.
        return all.subList(seeded, all.size());
    }

    @Test
    public void unpaidOrderOpensTheOrderDetail() {
        open();
        assertEquals("收件人：Wang Xiaoming", text(R.id.aso_name));
        assertEquals("13800000001", text(R.id.aso_phone));
        assertEquals("金币可抵扣-20.00元", text(R.id.aso_goldnum));
        assertEquals("总计：￥120.00元", text(R.id.aso_totalpic));
        click(R.id.so_check);
        click(R.id.so_check1);
        // 120 − 20 gold + 6 postage = 106, the same figures stored with the order below.
        assertEquals("总计：￥106.00元", text(R.id.aso_totalpic));
        click(R.id.aso_scarebuying);
        assertEquals(SubscribeOrderDiaolog.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        Intent detail = commit();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Map<String, Object> stored = orders().get(0);
        // The detail screen gets the id of the order the server stored.
        assertEquals(stored.get("orderId"), detail.getLongExtra("orderId", 0));
        assertEquals(0, stored.get("orderStatus"));
        assertEquals(20, stored.get("goldNum"));
        assertEquals(6.0, stored.get("postage"));
        assertEquals(106.0, stored.get("allMoney"));
        assertEquals("Wang Xiaoming", stored.get("receiverName"));
        OrderDetailActivity shown = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // The detail screen loads the order and shows its trade number and the unpaid status.
        ServerRule.until(() -> AppStartTest.hasText(shown.getWindow().getDecorView(), (String) stored.get("orderTradeNo"))
                && AppStartTest.hasText(shown.getWindow().getDecorView(), "订单待支付"));
    }

    @Test
    public void paidOrderShowsItsNumberAndReturnsToTheUserTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // "9000" is the status the pay call treats as success, so the commit opens the pay result
        // screen and finishes the order screen.
        PayTask.testResultStatus = "9000";
        open();
        Intent paid = commit();
        assertTrue(order.isFinishing());
        String tradeNo = (String) orders().get(0).get("orderTradeNo");
        assertEquals(tradeNo, paid.getStringExtra("order"));

        SubscribePay pay = Robolectric.buildActivity(SubscribePay.class, paid).setup().get();
        assertEquals("订单号：" + tradeNo, ((TextView) pay.findViewById(R.id.asp_order)).getText().toString());
        // Main is paused while the pay screen is up, so resuming it afterwards shows where the
        // back button sent the app.
        main.pause();
        pay.findViewById(R.id.asp_back).performClick();
        assertTrue(pay.isFinishing());
        assertFalse(main.get().isFinishing());
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Only the user tab's fragment is visible after returning.
            assertEquals(f instanceof UserFragment, !f.isHidden());
        }
        // The paid flag is cleared again once main has acted on it.
        assertFalse(YoungApp.isPaySuccessful());
    }

    @Test
    public void goldTheUserNoLongerHasIsRefusedAndTheOrderIsSentAnew() {
        open();
        // the gold was spent elsewhere after sign-in
        rule.server.users.get(0).put("goldCount", 0);
        click(R.id.so_check);
        // The screen still holds the gold from sign-in, so it takes 20 off: 120 − 20 = 100.
        assertEquals("总计：￥100.00元", text(R.id.aso_totalpic));
        click(R.id.aso_commit);
        assertEquals("支付失败：金币不足", ShadowToast.getTextOfLatestToast());
        // After the refusal the gold row is hidden, the user is reloaded with no gold, and the
        // total goes back to 120.
        ServerRule.until(() -> order.findViewById(R.id.aso_ll_gold).getVisibility() == View.GONE);
        assertEquals(0, YoungApp.getCurrentUser().getGoldCount().intValue());
        assertEquals("总计：￥120.00元", text(R.id.aso_totalpic));

        commit();
        assertEquals(1, orders().size());
        // The order sent again uses no gold and the full 120.
        assertEquals(0, orders().get(0).get("goldNum"));
        assertEquals(120.0, orders().get(0).get("allMoney"));
    }

    @Test
    public void commitStaysUsableWhenTheSessionHasExpired() {
        open();
        rule.server.users.get(0).put("userToken", "expired");
        // The changed token makes this commit fail without storing an order, and the button can
        // still be pressed for another try.
        click(R.id.aso_commit);
        assertTrue(order.findViewById(R.id.aso_commit).isClickable());
        assertTrue(orders().isEmpty());
    }
}
