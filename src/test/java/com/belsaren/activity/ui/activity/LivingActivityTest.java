/*
 * Opens a live room (event 4, or event 5 for the empty case) against the test server and checks
 * what it shows and what its socket does. open() waits until the five earlier texts are listed and
 * the room has logged its connection message, then keeps the list's adapter in texts. members()
 * reads, through reflection, who the server's socket holds and each member's heartbeat count. The
 * tests cover a guest, who watches, pulls older texts, sends heartbeats, is refused when writing
 * and sees a dimmed background. They also cover a reporter whose text, picture and video come back
 * through the socket, a send with the server down, and a room with no texts.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.data.entity.LivetelecastEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The live room of event 4, as the service tile, the events overview and its full lists open it. */
@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Kept so each test can destroy the room at its end, which closes it.
     */
    private ActivityController<LivingActivity> controller;
    private BaseQuickAdapter<LivetelecastEntity.OpResultObjBean> texts;

    private LivingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingActivity.class).putExtra("activityId", 4);
        controller = Robolectric.buildActivity(LivingActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Event 4 opens with five texts.
        ServerRule.until(() -> list.getAdapter().getItemCount() == 5);
        texts = (BaseQuickAdapter<LivetelecastEntity.OpResultObjBean>) list.getAdapter();
        // joined: the server's welcome has come back
        ServerRule.until(() -> ShadowLog.getLogsForTag("LivingActivity").stream().anyMatch(log -> log.msg.equals("连接成功")));
        return controller.get();
    }

    /**
     * Reads a private field declared on the given type, which may be a superclass of the owner's
     * class.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Who the server's live socket holds, with their heartbeats. */
    private Map<?, Map<String, Object>> members() throws Exception {
        // The server's parts are searched for the one whose class is named ServiceEndpoints; if
        // there is none, the test fails.
        for (Object part : (List<?>) field(rule.server, rule.server.getClass(), "parts")) {
            if (part.getClass().getSimpleName().equals("ServiceEndpoints")) {
                return (Map<?, Map<String, Object>>) field(part, part.getClass(), "members");
            }
        }
        throw new AssertionError();
    }

    private void tapText(LivingActivity room, int position) {
        RecyclerView list = room.findViewById(R.id.recycler_view);
        // Scrolling first makes the row's holder exist, and the wait covers the layout pass that
        // creates it.
        list.scrollToPosition(position);
        ServerRule.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGuestSeesTheRoomAndItsEarlierTextsAndStaysJoined() throws Exception {
        LivingActivity room = open();
        assertEquals("Spring Reading Live", ((TextView) room.findViewById(R.id.living_tile)).getText().toString());
        assertEquals("30人正在围观", ((TextView) room.findViewById(R.id.living_ppnum)).getText().toString());
        assertEquals("The Little Prince, chapter 1", texts.getItem(0).getContent());

        SwipeRefreshLayout pull = room.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) field(pull, SwipeRefreshLayout.class, "mListener")).onRefresh();
        ServerRule.until(() -> texts.getItemCount() == 7);
        // The two older texts come in front, so after the count goes from 5 to 7 the first item is
        // a different text.
        assertEquals("Welcome to the reading live", texts.getItem(0).getContent());

        // The guest is the only member; a guest's user id is "0", and both ids are stored as
        // strings.
        Map<String, Object> guest = members().values().iterator().next();
        assertEquals("0", guest.get("userId"));
        assertEquals("4", guest.get("textLiveId"));
        // The heartbeat timer runs on the rule's clock, so 5 s of it produces one beat.
        rule.clock.advanceTimeBy(5, TimeUnit.SECONDS);
        ServerRule.until(() -> guest.get("beats").equals(1));
        // a guest may watch but not write
        ((EditText) room.findViewById(R.id.living_input)).setText("Hi");
        room.findViewById(R.id.living_send).performClick();
        ServerRule.until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        // nor send a picture
        ServerRule.picture("stage.png");
        // Clearing the toasts keeps the text send's failure toast from ending the next wait.
        ShadowToast.reset();
        room.findViewById(R.id.living_photo).performClick();
        ServerRule.until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));

        // the background picture, dimmed by the colour #50000000
        ImageView background = room.findViewById(R.id.bg_img);
        ServerRule.until(() -> background.getDrawable() instanceof BitmapDrawable);
        int pixel = ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(1, 1);
        // A red value of 132, give or take 2, is what the dimming leaves of the server's picture
        // at this pixel.
        assertEquals(132, Color.red(pixel), 2);
        controller.destroy();
    }

    @Test
    public void aReportersTextPictureAndVideoComeBackThroughTheSocket() throws Exception {
        ServerRule.signIn("13800000001", "123456");
        // Written before the room opens, so the photo button finds it as the newest picture.
        File photo = ServerRule.picture("stage.png");
        LivingActivity room = open();

        ((EditText) room.findViewById(R.id.living_input)).setText("Hello from the hall");
        room.findViewById(R.id.living_send).performClick();
        // The sent text comes back through the socket as a sixth item, carrying the signed-in
        // reporter's name.
        ServerRule.until(() -> texts.getItemCount() == 6);
        assertEquals("Hello from the hall", texts.getItem(5).getContent());
        assertEquals("Xiao Ming", texts.getItem(5).getUserName());

        room.findViewById(R.id.living_photo).performClick();
        ServerRule.until(() -> texts.getItemCount() == 7);
        String picture = texts.getItem(6).getContent();
        // A picture item's content is its URL, and fetching that URL returns the file's bytes
        // unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                new OkHttpClient().newCall(new Request.Builder().url(picture).build()).execute().body().bytes());
        // Tapping the picture opens PicLookActivity with the same URL.
        tapText(room, 6);
        Intent look = shadowOf(room).getNextStartedActivity();
        assertEquals(PicLookActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(picture, look.getStringExtra("path"));

        // a video recorded with the recorder
        File video = new File(photo.getParentFile(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The recorder is not run: its result is answered below with the file written here.
        room.findViewById(R.id.living_record).performClick();
        Intent record = shadowOf(room).getNextStartedActivity();
        assertEquals(TCVideoRecordActivity.class.getName(), record.getComponent().getClassName());
        shadowOf(room).receiveResult(record, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        ServerRule.until(() -> texts.getItemCount() == 8);
        // The eighth item is the video, with content type 3.
        assertEquals(3, texts.getItem(7).getContentType());
        tapText(room, 7);
        Intent play = shadowOf(room).getNextStartedActivity();
        assertEquals(TextureVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(texts.getItem(7).getContent(), play.getStringExtra("path"));
        // The player receives the video's URL and the room title.
        assertEquals("Spring Reading Live", play.getStringExtra("name"));
        controller.destroy();
    }

    @Test
    public void withTheNetworkDownASendFailsWithANoticeAndTheRoomCloses() throws Exception {
        ServerRule.signIn("13800000001", "123456");
        // The server is stopped before the room opens, so the room never connects.
        rule.server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingActivity.class).putExtra("activityId", 4);
        controller = Robolectric.buildActivity(LivingActivity.class, intent).setup();
        // Toasts raised while the room opened are cleared, so only the send's toast can satisfy
        // the wait.
        ShadowToast.reset();
        ((EditText) controller.get().findViewById(R.id.living_input)).setText("Hi");
        controller.get().findViewById(R.id.living_send).performClick();
        ServerRule.until(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // the socket never opened
        controller.destroy();
    }

    @Test
    public void aRoomWithoutTextsYetOpensWithoutANotice() {
        // Event 5 has no texts yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingActivity.class).putExtra("activityId", 5);
        controller = Robolectric.buildActivity(LivingActivity.class, intent).setup();
        ServerRule.until(() -> ShadowLog.getLogsForTag("LivingActivity").stream().anyMatch(log -> log.msg.equals("连接成功")));
        assertEquals(0, controller.get().<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        // An empty list raises no toast at all, not even an error notice.
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
