/*
 * Walks one sign-up from the event screen into the paying form with a reporter signed in. The test
 * waits for the three options, picks the second, fills in the child's and two parents' ID numbers,
 * turns on gold deduction and submits. The first submit has a wrong last digit for the second
 * parent and is stopped with a toast. The second submit reaches the server, the payment stays
 * unpaid, and the form opens the order screen. The stored order is then checked field by field,
 * and the order screen is shown in its unpaid state.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The sign-up form, opened from the event's sign-up button; paying is left unpaid by the pay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPayingTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The form's check accepts these three ID numbers; the one typed first for the mother differs
     * from MOTHER only in its last digit.
     */
    private static final String CHILD = "110101201503011237", FATHER = "110101198001011232", MOTHER = "110101198202022341";

    /**
     * Types into one field of a single parent row, since every row uses the same field ids.
     */
    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    @Test
    public void theCheckedOptionParentsAndGoldMakeAnUnpaidOrderThatOpens() throws Exception {
        ServerRule.signIn("13800000001", "123456");
        ActivityEventRegister event = ActivityEventRegisterTest.open(2, 1);
        event.findViewById(R.id.tv_sign_up).performClick();
        ActivityPaying form = Robolectric.buildActivity(ActivityPaying.class, shadowOf(event).getNextStartedActivity())
                .setup().get();
        RecyclerView options = form.findViewById(R.id.re_people), parents = form.findViewById(R.id.re_message);
        // The options arrive from the server, so the test waits for the adapter to hold event 2's
        // three options.
        ServerRule.until(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 3);
        // The gold discount offer is shown before any option is chosen.
        assertEquals("可使用20金币抵扣￥20.00元", ((TextView) form.findViewById(R.id.pay_discount)).getText().toString());

        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_chidren).performClick();
        // Idling lets the option choice update the total and the parent rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("共计:150.00元", ((TextView) form.findViewById(R.id.paying_total_price)).getText().toString());
        // This option costs 150.00 and brings two parent rows.
        assertEquals(2, parents.getChildCount());
        ((EditText) form.findViewById(R.id.personnum)).setText(CHILD);
        type(parents.getChildAt(0), R.id.pay_parent_name, "Wang Da");
        type(parents.getChildAt(0), R.id.pay_parent_idcard, FATHER);
        type(parents.getChildAt(1), R.id.pay_parent_name, "Li Mei");
        type(parents.getChildAt(1), R.id.pay_parent_idcard, "110101198202022340");
        SwitchButton gold = form.findViewById(R.id.ap_switchbutton);
        gold.performClick();
        assertTrue(gold.isChecked());

        // a wrong check digit is caught before anything is sent
        form.findViewById(R.id.textView2).performClick();
        // The error names the second parent, so the child's and the first parent's numbers passed
        // the check and nothing was sent.
        assertEquals("第2位家长的身份证账号格式错误", ShadowToast.getTextOfLatestToast());
        type(parents.getChildAt(1), R.id.pay_parent_idcard, MOTHER);
        form.findViewById(R.id.textView2).performClick();
        // peek rather than get, so the started intent is still there to read below.
        ServerRule.until(() -> shadowOf(form).peekNextStartedActivity() != null);

        Intent order = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The payment ends unpaid, yet the form still opens the order screen.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> orders = rule.server.orders;
        Map<String, Object> stored = orders.get(orders.size() - 1);
        assertEquals(order.getLongExtra("orderId", 0), ((Number) stored.get("orderId")).longValue());
        // allPrice stays 150.0 while goldNum records the 20 gold beside it.
        assertEquals(150.0, stored.get("allPrice"));
        assertEquals(20, stored.get("goldNum"));
        List<Map<String, Object>> persons = (List<Map<String, Object>>) stored.get("persons");
        // Persons are stored as the child first, then the parents in row order.
        assertEquals(CHILD, persons.get(0).get("idCardNum"));
        assertEquals(FATHER, persons.get(1).get("idCardNum"));
        assertEquals(MOTHER, persons.get(2).get("idCardNum"));
        // the order screen shows the sign-up as an unpaid order
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        // The order screen loads its data, so the test waits for the party summary before checking
        // the unpaid status.
        ServerRule.until(() -> AppStartTest.hasText(detail.getWindow().getDecorView(), "2大1小"));
        assertTrue(AppStartTest.hasText(detail.getWindow().getDecorView(), "订单待支付"));
    }
}
