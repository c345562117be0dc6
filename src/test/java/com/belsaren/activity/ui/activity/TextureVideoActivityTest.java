/*
 * Checks that the video player screen, started with "path" and "name" extras, shows the name in
 * its title view and passes the path to its VideoView as the video URI. It also checks that the
 * full-screen view switches the requested orientation between landscape and portrait and changes
 * its own label.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;
import android.widget.VideoView;

import com.belsaren.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureVideoActivityTest {

    @Test
    public void playsThePathUnderItsNameAndTurnsToFullScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextureVideoActivity.class)
                .putExtra("path", "http://localhost/video/campus.mp4").putExtra("name", "Campus Video");
        // setup() takes the activity through create, start and resume, so the views and the video
        // URI are in place before the assertions read them.
        TextureVideoActivity player = Robolectric.buildActivity(TextureVideoActivity.class, intent).setup().get();
        assertEquals("Campus Video", ((TextView) player.findViewById(R.id.tp_name)).getText().toString());
        assertEquals("http://localhost/video/campus.mp4",
                shadowOf((VideoView) player.findViewById(R.id.tp_video)).getVideoURIString());

        TextView full = player.findViewById(R.id.tp_big);
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals("退出全屏", full.getText().toString());
        // A second click on the same view must bring back portrait, so the toggle keeps its state
        // from one click to the next.
        full.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }
}
