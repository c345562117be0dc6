/*
 * Robolectric tests of the subscription details form and its pickers. One test runs the grade,
 * district and street pickers and the order button, one walks the form's checks in order, and one
 * commits with a photo and reads the extras passed to the order screen. pick builds whatever
 * screen the caller last started, taps a row and hands the result back; it is static and
 * package-visible so SubscribeActivityTest uses it too. Asynchronous answers are awaited through
 * ServerRule.until with a condition on the screen.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.source.RxService;

import java.io.IOException;
import java.util.Map;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The subscription details form, opened from the shop's subscription item, and its pickers. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeInformtionTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private SubscribeInformtion form;

    private void open(String phone, String password) {
        // The account chosen sets what the form starts with: the first account has a school
        // already, while the second starts with none, so the first check refuses the school.
        ServerRule.signIn(phone, password);
        form = Robolectric.buildActivity(SubscribeInformtion.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeInformtion.class)).setup().get();
    }

    private void click(int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Opens the picker the caller started, taps its row and hands the picker's answer back. */
    static void pick(Activity caller, int row) {
        // Consumes the caller's next started intent, so each call answers exactly one picker, and
        // a picker the caller opens by itself is answered by the next call.
        Intent started = shadowOf(caller).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(pickerClass(started), started).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // The list fills from the server, so the condition waits until the tapped row exists; row
        // 3 needs at least four items.
        ServerRule.until(() -> list.getAdapter().getItemCount() > row);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Tapping a row must finish the picker, and its result code and intent are then passed to
        // the caller as the system would.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pickerClass(Intent started) {
        try {
            // The picker class is read from the intent by name, so one helper serves every picker;
            // a name that cannot be loaded becomes an AssertionError and fails the test.
            return (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void gradeDistrictAndStreetPickersAnswerTheForm() {
        open("13800000001", "123456");
        assertEquals("Sunrise Primary School", text(R.id.lsi_text_school));
        // Street before district: the form shows a toast and starts no picker.
        click(R.id.lsi_ll_address1);
        assertEquals("请先选择区县", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        click(R.id.lsi_ll_grade);
        // Row 3 is the fourth grade in the list.
        pick(form, 3);
        assertEquals("Grade 4", text(R.id.lsi_text_grade));
        click(R.id.lsi_ll_address);
        pick(form, 1);
        assertEquals("Jiangbei", text(R.id.lsi_text_address));
        // the street picker opens by itself, for the chosen district
        pick(form, 1);
        assertEquals("Jiangbei South Street", text(R.id.lsi_text_address1));

        click(R.id.falseorder);
        // The order button on this form starts the subscription form.
        assertEquals(SubscribeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRuleOfTheCheckRefusesItsOwnField() {
        open("13800000002", "654321");
        // Each row gives a picker to run first (or none), the class text, the name text and the
        // toast expected; picked values carry over to later rows while both text fields are set
        // again each time, so each row adds one valid field and the next rule fires.
        String[][] steps = {
                {"", "", "", "请选择学校"},
                {"school", "", "", "请选择年级"},
                {"grade", "", "", "班级包含特殊字符或为空"},
                {"", "4-2!", "", "班级包含特殊字符或为空"},
                {"", "4-2", "", "姓名包含特殊字符或为空"},
                {"", "4-2", "请填写", "姓名包含特殊字符或为空"},
                {"", "4-2", "Li Hua", "请选择区县"},
                {"district", "4-2", "Li Hua", "请选择街道"},
                {"street", "4-2", "Li Hua", "详细地址包含特殊字符或为空"},
        };
        for (String[] step : steps) {
            if (step[0].equals("school")) {
                click(R.id.lsi_ll_school);
                pick(form, 2);
            } else if (step[0].equals("grade")) {
                click(R.id.lsi_ll_grade);
                pick(form, 1);
            } else if (step[0].equals("district")) {
                click(R.id.lsi_ll_address);
                pick(form, 0);
                // back from the street picker without a choice
                Intent street = shadowOf(form).getNextStartedActivity();
                StreetInfoActivity picker = Robolectric.buildActivity(StreetInfoActivity.class, street).setup().get();
                // Backing out of the street picker leaves the street empty, so the street check
                // fires in the next row.
                picker.onBackPressed();
                shadowOf(form).receiveResult(street, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            } else if (step[0].equals("street")) {
                click(R.id.lsi_ll_address1);
                pick(form, 0);
            }
            ((EditText) form.findViewById(R.id.lsi_ed_class)).setText(step[1]);
            ((EditText) form.findViewById(R.id.lsi_ed_name)).setText(step[2]);
            click(R.id.lsi_commit);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) form.findViewById(R.id.lsi_ed_detailaddress)).setText("请填写详细地址");
        click(R.id.lsi_commit);
        assertEquals("详细地址包含特殊字符或为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.lsi_ed_detailaddress)).setText("No 8");
        click(R.id.lsi_commit);
        assertEquals("请上传小记者证件照", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commitUploadsThePhotoAndOpensTheOrder() throws IOException {
        open("13800000001", "123456");
        click(R.id.lsi_ll_grade);
        pick(form, 3);
        click(R.id.lsi_ll_address);
        pick(form, 0);
        // The second pick answers the street picker that the district choice opened.
        pick(form, 0);
        ((EditText) form.findViewById(R.id.lsi_ed_class)).setText("4-2");
        ((EditText) form.findViewById(R.id.lsi_ed_detailaddress)).setText("No 8");
        // The woman option is sent as sex 1.
        click(R.id.radio_woman);
        ServerRule.picture("reporter.png");
        click(R.id.lsi_ll_picmodle);
        // After the photo is chosen, its preview is shown.
        assertEquals(View.VISIBLE, form.findViewById(R.id.lsi_pic).getVisibility());

        click(R.id.lsi_commit);
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The order screen starts and the wait dialog hides; both are needed before the extras are
        // read.
        ServerRule.until(() -> shadowOf(form).peekNextStartedActivity() != null
                && wait.getWindow().getDecorView().getVisibility() == View.GONE);
        Intent order = shadowOf(form).getNextStartedActivity();
        assertEquals(SubscribeOrder.class.getName(), order.getComponent().getClassName());
        assertEquals(1, order.getIntExtra("schoolId", 0));
        assertEquals(4, order.getIntExtra("gradeId", 0));
        assertEquals("Wang Xiaoming", order.getStringExtra("userName"));
        assertEquals(1, order.getIntExtra("sex", 0));
        // The address joins district, a space, street and detail address, with no gap before the
        // detail: "Haishu" + " " + "Haishu North Street" + "No 8".
        assertEquals("Haishu Haishu North StreetNo 8", order.getStringExtra("address"));
        // Removing the scheme, server and slash leaves the storage key of the uploaded photo,
        // which sits under image/11164/.
        String key = order.getStringExtra("reportImg").substring(("http://" + RxService.SERVER + "/").length());
        assertTrue(key.startsWith("image/11164/"));
        assertTrue(rule.server.objects.get(key).length > 0);

        // with the server gone the upload fails: the wait ends with a message
        rule.server.stop();
        // With the server stopped, the commit shows the wait dialog again, then hides it and shows
        // the upload failure toast.
        click(R.id.lsi_commit);
        assertEquals(View.VISIBLE, wait.getWindow().getDecorView().getVisibility());
        ServerRule.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, wait.getWindow().getDecorView().getVisibility());
    }
}
