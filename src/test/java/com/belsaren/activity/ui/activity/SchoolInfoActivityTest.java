/*
 * Opens the school picker the way the subscription form does and checks its paging, its search,
 * and the school it hands back. The picker is built from the intent the form started when its
 * school row was clicked, so the picker gets whatever extras the form put in. open() stores the
 * picker and its list in fields and waits for the first page, so each test calls it first.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The school picker, as the subscription form opens it. */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private SchoolInfoActivity picker;
    private RecyclerView list;

    /**
     * The form is built first because only its click produces the intent the picker must be
     * started with.
     */
    private void open() {
        ServerRule.signIn("13800000001", "123456");
        SubscribeInformtion form = Robolectric.buildActivity(SubscribeInformtion.class,
                new Intent(RuntimeEnvironment.getApplication(), SubscribeInformtion.class)).setup().get();
        form.findViewById(R.id.lsi_ll_school).performClick();
        picker = Robolectric.buildActivity(SchoolInfoActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        list = picker.findViewById(R.id.recycler_view);
        // Ten rows is one full first page. Waiting for that exact count means the load has
        // finished before a test scrolls or searches.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void pagesSearchesAndPicks() {
        open();
        // Scrolling to the last loaded row, index 9, fetches the next page. A total of 12 means
        // the second page added 2 schools.
        list.scrollToPosition(9);
        ServerRule.until(() -> list.getAdapter().getItemCount() == 12);

        ((EditText) picker.findViewById(R.id.query_et)).setText("Lakeside");
        picker.findViewById(R.id.search_btn).performClick();
        // The search replaces the paged rows rather than adding to them, which leaves exactly the
        // 2 matches.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 2);
        // Idling lays out the new rows, so the holder at position 1 exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row sets RESULT_OK, with that school's id and name as extras.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(7, shadowOf(picker).getResultIntent().getIntExtra("schoolId", 0));
        assertEquals("Lakeside Middle School", shadowOf(picker).getResultIntent().getStringExtra("schoolName"));
    }

    @Test
    public void backAnswersTheSchoolItWasGiven() {
        open();
        // Leaving with back and no choice still answers RESULT_OK, carrying school 1, the one the
        // form supplied.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("schoolId", 0));
        assertEquals("Sunrise Primary School", shadowOf(picker).getResultIntent().getStringExtra("schoolName"));
    }
}
