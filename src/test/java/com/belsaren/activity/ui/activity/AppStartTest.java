/*
 * Starts the app from its launcher intent, moves the Rx clock past the splash delay, then opens
 * MainActivity and visits the school, service and user tabs. A 480x800 PNG of every screen is
 * saved along the way. hasText and snap are shared with other tests: hasText searches a view tree
 * for an exact text, and snap lets a window settle and then draws it.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start run: from the launcher through the splash to the four tabs, leaving a picture of
 * each screen in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void startsFromTheLauncherIntoTheFourTabs() throws Exception {
        // The launcher activity comes from the package manager rather than being named, so the
        // test follows whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        snap(welcome, "welcome");

        // The splash delay runs on the computation scheduler, which the rule replaces with its
        // clock, so advancing 3 s starts MainActivity at once.
        rule.clock.advanceTimeBy(3, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The news list sits inside the view pager's current page.
        RecyclerView list = main.findViewById(R.id.view_pager).findViewById(R.id.recycler_view);
        // The list is filled from the server; more than one item means the news has arrived.
        ServerRule.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        snap(main, "news");
        assertTrue(hasText(list, "School news 1"));

        for (int tab : new int[]{R.id.tab_school, R.id.tab_service, R.id.tab_user}) {
            main.<com.roughike.bottombar.BottomBar>findViewById(R.id.bottom_bar).getTabWithId(tab).performClick();
            // One looper pass lets the chosen tab's screen appear before its picture is taken.
            ServerRule.until(() -> true);
            // The first four characters of the resource name are dropped, so tab_school gives
            // school.png.
            snap(main, main.getResources().getResourceEntryName(tab).substring(4));
        }
    }

    static boolean hasText(View view, String text) {
        // contentEquals compares with any CharSequence, so styled text matches too; only a view
        // whose whole text is equal counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The search goes depth first through every child and stops at the first match.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the activity's window into target/screens/<name>.png. */
    static void snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // laid out at this size, the screen asks for its pictures: they come from the server on other
        // threads, and Picasso hands them over 200 ms apart
        for (int i = 0; i < 10; i++) {
            // The sleep gives the picture threads real time to deliver, and idleFor runs 200 ms of
            // looper time, one hand-over per pass. Ten passes give about 500 ms of real time and 2
            // s of looper time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The window is measured and laid out at exactly 480x800 on every pass, so views that
            // appeared since the last pass get a size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
