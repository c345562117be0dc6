/*
 * Robolectric test of the subscription form reached through the details screen's order button. It
 * covers refusal of an incomplete form and of a missing photo, fills the text fields and runs the
 * four pickers through SubscribeInformtionTest.pick, uploads the photo and stores an order on the
 * rule's server. It ends with a retry after the server is stopped. The click helper drains the
 * main looper after each tap, and waits on asynchronous answers use conditions passed to
 * ServerRule.until.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The one-screen subscription form, as its start opens it. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private SubscribeActivity form;

    private void click(int id) {
        form.findViewById(id).performClick();
        // Draining the main looper after each tap lets answers and started activities show before
        // the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payUploadsThePhotoAndOrdersWithoutMailing() throws IOException {
        ServerRule.signIn("13800000001", "123456");
        // joined at the subscription details form's "小记者订阅"
        SubscribeInformtion details = Robolectric.buildActivity(SubscribeInformtion.class).setup().get();
        details.findViewById(R.id.falseorder).performClick();
        // The form is built from the intent the details screen started, so it gets the extras that
        // screen passes.
        form = Robolectric.buildActivity(SubscribeActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        click(R.id.pay_tv);
        assertEquals("信息填写不完整", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.user_name_et)).setText("Wang Xiaoming");
        ((EditText) form.findViewById(R.id.user_class_et)).setText("4-2");
        ((EditText) form.findViewById(R.id.more_address_et)).setText("No 8");
        // School, grade, district and street each open a picker answered with its first row;
        // street comes last because its picker needs a chosen district.
        for (int row : new int[]{R.id.user_school_et, R.id.user_grade_et, R.id.district_et, R.id.street_et}) {
            click(row);
            SubscribeInformtionTest.pick(form, 0);
        }
        assertEquals("Haishu North Street", ((TextView) form.findViewById(R.id.street_et)).getText().toString());
        click(R.id.pay_tv);
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // The photo is set up before the upload button is clicked.
        ServerRule.picture("reporter.png");
        click(R.id.upload_photo_btn);
        click(R.id.mail_iv);
        assertEquals("总计：￥120.0", ((TextView) form.findViewById(R.id.total_price_tv)).getText().toString());
        List<Map<String, Object>> orders = rule.server.orders;
        // Counting the orders already stored lets the new one be found at index seeded.
        int seeded = orders.size();
        click(R.id.pay_tv);
        ServerRule.until(() -> orders.size() > seeded);
        assertEquals(120.0, orders.get(seeded).get("allMoney"));
        assertEquals("4-2", orders.get(seeded).get("classNameId"));
        String image = (String) orders.get(seeded).get("reportImage");
        // The key is the part of the URL after the slash before "image/": for a URL ending in
        // /image/11164/a.png the key is image/11164/a.png, which must be among the stored objects.
        assertTrue(rule.server.objects
                .containsKey(image.substring(image.indexOf("/image/") + 1)));
        // Alipay's stand-in answers unpaid: the form stays for another try
        ServerRule.until(() -> true);
        assertFalse(form.isFinishing());

        // with the server gone the photo's upload fails: the wait ends with a message, no order
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The wait dialog has to be hidden again before the server stops, so the next check sees
        // it come back.
        ServerRule.until(() -> wait.getWindow().getDecorView().getVisibility() == View.GONE);
        rule.server.stop();
        click(R.id.pay_tv);
        assertEquals(View.VISIBLE, wait.getWindow().getDecorView().getVisibility());
        ServerRule.until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, wait.getWindow().getDecorView().getVisibility());
        // Still one order more than at the start, so the failed try stored nothing.
        assertEquals(seeded + 1, orders.size());
    }
}
