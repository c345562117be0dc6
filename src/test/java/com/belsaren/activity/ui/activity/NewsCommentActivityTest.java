/*
 * Tests the comment list of news 111 against the seeded server. open launches the screen from the
 * intent NewsCommentActivity.start builds on a bare Activity, then waits for the first page of ten
 * rows. stored reads the comments straight from the server through NewsRepository, so checks see
 * what was saved rather than what the adapter holds. send types into the comment box and clicks
 * send, row scrolls so a row's holder is bound before a view is read from it, and editIn finds the
 * reply dialog's text field. Cases cover paging to the eleventh comment, posting, the refusals
 * when signed out or empty, replying, and liking.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.NewsCommentEntity;
import com.belsaren.activity.data.source.repository.NewsRepository;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comments of news 111 (eleven seeded, the last by user 11164, the others by 11165). */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private NewsCommentActivity screen;
    private RecyclerView list;

    private void open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsCommentActivity.start(caller, 111);
        // start records its intent on the caller's shadow; launching from that intent gives the
        // screen exactly the extras start sets.
        screen = Robolectric.buildActivity(NewsCommentActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        list = screen.findViewById(R.id.recycler_view);
        // The first page holds ten of the eleven seeded comments.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 10);
    }

    private static List<NewsCommentEntity.NewsComment> stored() {
        // One blocking call, so the list is complete when the case reads it; a new post shows up
        // at index 0.
        return new NewsRepository().getNewsComments(111, 0, 20).toBlocking().single().getAjaxObject();
    }

    private void send(String text) {
        screen.<EditText>findViewById(R.id.comment_box).setText(text);
        screen.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView row(int position, int id) {
        // RecyclerView only creates holders for rows on screen, so scrolling and idling first
        // keeps findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Depth-first search that returns the first EditText at or under view, or null if there is
     * none; for a view that is not a ViewGroup the loop never runs.
     */
    private static EditText editIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pagesTheCommentsAndPostsOneWhenSignedIn() {
        open();
        assertEquals("Comment 11", row(0, R.id.comment_content).getText().toString());
        // Reaching the tenth row, the end of the first page, loads the next page and brings the
        // count to eleven.
        row(9, R.id.comment_content);
        ServerRule.until(() -> list.getAdapter().getItemCount() == 11);

        ServerRule.signIn("13800000001", "123456");
        send("Well written");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", screen.<EditText>findViewById(R.id.comment_box).getText().toString());
        // A successful post empties the box and raises the signed-in user's comment count to 1.
        assertEquals(1, YoungApp.getCurrentUser().getCommentCount());
        NewsCommentEntity.NewsComment posted = stored().get(0);
        assertEquals("Well written", posted.getContent());
        assertEquals(11164, posted.getUserId());
        // A plain post has toUserId 0; the reply case below expects the replied-to user's id
        // instead.
        assertEquals(0, posted.getToUserId());
    }

    @Test
    public void postingAndReplyingNeedASignedInUserAndText() {
        open();
        send("Hello");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        row(0, R.id.comment_content);
        // Clicking a row starts a reply, and signed out it gives the same sign-in toast as
        // sending.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        ServerRule.signIn("13800000001", "123456");
        send("");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Still eleven stored comments: none of the refused attempts reached the server.
        assertEquals(11, stored().size());
    }

    @Test
    public void repliesToSomeoneElsesCommentButNotToOwn() {
        ServerRule.signIn("13800000001", "123456");
        open();
        // Row 10 is the eleventh comment, written by 11164, the signed-in user, so clicking it
        // must open no dialog; row 0 belongs to 11165.
        row(9, R.id.comment_content);
        ServerRule.until(() -> list.getAdapter().getItemCount() == 11);
        row(10, R.id.comment_content);
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        row(0, R.id.comment_content);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test knows no id for the dialog's text field, so it finds it by walking the decor
        // view.
        editIn(dialog.getWindow().getDecorView()).setText("Thanks");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsCommentEntity.NewsComment posted = stored().get(0);
        assertEquals("Thanks", posted.getContent());
        assertEquals(11165, posted.getToUserId());
        assertEquals("Li Hua", posted.getToUserName());
    }

    @Test
    public void likesACommentOnlyOnce() {
        open();
        TextView praise = row(0, R.id.praise_tv);
        praise.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One like takes the count from 11 to 12; the second click must leave the stored count at
        // 12.
        assertEquals("12", praise.getText().toString());
        praise.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, stored().get(0).getDingNum());
    }
}
