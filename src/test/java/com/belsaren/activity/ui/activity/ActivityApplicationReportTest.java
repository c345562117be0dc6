/*
 * Drives the reporter application form from start to finish against the test server. apply() opens
 * the form and fills school and grade through the results of their picker activities. It then
 * types the text fields, picks the card photo and commits, and collects the SweetAlertDialogs that
 * the server's answer raised. The tests check the accepted path, including the photo reaching the
 * server byte for byte and the form finishing. They also check the single dialog of each refusal,
 * and that a commit with the server stopped ends in a network-error toast with the wait dialog
 * hidden.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.source.RxService;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;


import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityApplicationReportTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private ActivityApplicationReport form;
    private File photo;

    /** The photo of the reporter card, the newest picture on the device. */
    @Before
    public void takePhoto() throws Exception {
        // Written before any form opens, so the form's photo pick finds this picture as the newest
        // one.
        photo = ServerRule.picture("card.png");
    }

    /** Fills the form through its pickers and fields, commits it, and gives the dialogs the answer showed. */
    private List<SweetAlertDialog> apply(String cardNumber) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks below.
        form = Robolectric.buildActivity(ActivityApplicationReport.class).setup().get();
        form.findViewById(R.id.se_ll_school).performClick();
        Intent school = shadowOf(form).getNextStartedActivity();
        assertEquals(SchoolInfoActivity.class.getName(), school.getComponent().getClassName());
        // receiveResult hands the picker's answer to the form's onActivityResult, as if school 1
        // had been chosen there.
        shadowOf(form).receiveResult(school, Activity.RESULT_OK,
                new Intent().putExtra("schoolId", 1).putExtra("schoolName", "Sunrise Primary School"));
        form.findViewById(R.id.se_ll_grade).performClick();
        Intent grade = shadowOf(form).getNextStartedActivity();
        assertEquals(GradeInfoActivity.class.getName(), grade.getComponent().getClassName());
        shadowOf(form).receiveResult(grade, Activity.RESULT_OK, new Intent().putExtra("gradeId", 4).putExtra("gradeName", "Grade 4"));
        ((EditText) form.findViewById(R.id.se_ed_class)).setText("4-2");
        ((EditText) form.findViewById(R.id.se_ed_name)).setText("Li Hua");
        ((EditText) form.findViewById(R.id.se_ed_idcard)).setText(cardNumber);
        // After school, grade, class, name, card number and gender are set, commit must already be
        // enabled; the photo is picked after this check.
        form.findViewById(R.id.radio_woman).performClick();
        assertTrue(form.findViewById(R.id.commit).isEnabled());
        // until(() -> true) idles the main looper once, so the photo pick is handled before commit
        // is pressed.
        form.findViewById(R.id.se_ll_picmodle).performClick();
        ServerRule.until(() -> true);

        // Only dialogs shown after this count are collected, so a test that calls apply several
        // times sees just the latest commit's dialogs.
        int before = ShadowDialog.getShownDialogs().size();
        form.findViewById(R.id.commit).performClick();
        List<SweetAlertDialog> shown = new ArrayList<>();
        ServerRule.until(() -> {
            // The list is rebuilt on each poll, so a dialog found on an earlier pass is not added
            // twice.
            shown.clear();
            for (Dialog dialog : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                if (dialog instanceof SweetAlertDialog) {
                    shown.add((SweetAlertDialog) dialog);
                }
            }
            return !shown.isEmpty();
        });
        return shown;
    }

    @Test
    public void theCardPhotoIsUploadedAndTheApplicationAccepted() throws Exception {
        ServerRule.signIn("13800000002", "654321");
        List<SweetAlertDialog> shown = apply("R2026002");
        // Exactly one dialog means the success answer raised no second alert.
        assertEquals(1, shown.size());
        assertEquals("申请提交成功", shown.get(0).getTitleText());

        // The uploaded photo is stored under a key with the image/11165/ prefix; fetching it back
        // over HTTP and comparing bytes shows the file went up unchanged.
        String key = rule.server.objects.keySet().stream()
                .filter(k -> k.startsWith("image/11165/")).findFirst().get();
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url("http://" + RxService.SERVER + "/" + key).build())
                .execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), served);

        // Confirming the success dialog finishes the form and sets the app's pay-success flag.
        shown.get(0).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(form.isFinishing());
        assertTrue(YoungApp.isPaySuccessful());
    }

    @Test
    public void eachRefusalShowsItsOneDialog() {
        ServerRule.signIn("13800000002", "654321");
        // Card R2026001 is refused because it is already used, and the dialog names the other
        // account by its last four digits.
        List<SweetAlertDialog> taken = apply("R2026001");
        assertEquals(1, taken.size());
        assertEquals("于尾号0001账号下", taken.get(0).getContentText());
        // A first application with R2026002 goes in, so the second one with the same card gets the
        // pending-review dialog.
        apply("R2026002");
        List<SweetAlertDialog> again = apply("R2026002");
        assertEquals(1, again.size());
        assertEquals("申请已提交，请等待审核", again.get(0).getTitleText());

        // The other user is already a reporter, so any application is refused on that ground.
        ServerRule.signIn("13800000001", "123456");
        List<SweetAlertDialog> reporter = apply("R2026003");
        assertEquals(1, reporter.size());
        assertEquals("您已经是小记者了", reporter.get(0).getTitleText());
    }

    @Test
    public void aFailedUploadIsReported() throws Exception {
        ServerRule.signIn("13800000002", "654321");
        // One full apply leaves the form open and filled, so after the server stops, a second
        // commit is all the test needs.
        apply("R2026001");
        rule.server.stop();
        form.findViewById(R.id.commit).performClick();
        // The latest dialog right after the click is the progress dialog that the commit opens.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        ServerRule.until(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        // Once the failure toast shows, the progress dialog's window is hidden.
        assertEquals(View.GONE, wait.getWindow().getDecorView().getVisibility());
    }
}
