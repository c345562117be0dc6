/*
 * Searches the news by title with the query box and the search button. It checks paged results,
 * opening a hit's detail, and the empty result. Each click replaces the list with that query's
 * hits, so each count belongs to the latest query only.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** Searching the news by title. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void searchesNewsByTitleInPagesAndOpensADetail() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        search.<EditText>findViewById(R.id.query_et).setText("School news");
        search.findViewById(R.id.search_btn).performClick();
        // The first page holds 10 hits. Scrolling to row 9 then loads the next page, which brings
        // the total to 12.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        ServerRule.until(() -> list.getAdapter().getItemCount() == 12);

        search.<EditText>findViewById(R.id.query_et).setText("Painting 3");
        search.findViewById(R.id.search_btn).performClick();
        // One hit is left. Scrolling to it and idling lays out its row, so its holder can be found
        // and clicked.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 1);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the hit starts NewsDetailActivity, with the hit's id passed as newsId, here 127.
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(127, detail.getIntExtra("newsId", 0));

        // a query without hits empties the list
        search.<EditText>findViewById(R.id.query_et).setText("No such news");
        search.findViewById(R.id.search_btn).performClick();
        // A query with no hits drops the count to 0 instead of keeping the previous results.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 0);
    }
}
