/*
 * Exercises the shake screen for a signed-in user, with Bluetooth on, an accelerometer registered
 * and every media source recorded in sounds. A shake is one accelerometer event, after which the
 * screen scans. The test feeds chosen results to the first scan callback the shadow scanner holds,
 * then advances the main looper past the scan. The server's answer for the heard beacons leads to
 * a prize dialog, a failure toast or a default dialog. A prize is also written to a local database
 * table.
 */
package com.belsaren.activity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.activity.R;
import com.belsaren.activity.ServerRule;
import com.belsaren.activity.util.Base64Util;
import com.belsaren.activity.util.MyDatabaseHelper;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The shake screen, opened from the service tab's type-3 tile by a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class YaoActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Beacon 1 holds no prize at the server, beacon 2 holds "Reading Week" (seed/yao.json). */
    private final ScanResult beacon1 = beacon("00:11:22:33:44:01", 1);
    private final ScanResult beacon2 = beacon("00:11:22:33:44:02", 2);
    /**
     * Filled by the media info provider in setUp, in the order players are given their sources, so
     * a test can check which sounds were loaded and in what order.
     */
    private final List<DataSource> sounds = new ArrayList<>();
    /**
     * Registered with the sensor manager in setUp, before the screen is built, so the screen finds
     * it when it asks for an accelerometer.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private SensorManager sensors;
    private YaoActivity activity;

    @Before
    public void setUp() {
        ServerRule.signIn("13800000001", "123456");
        // Set before the activity is built at the end of setUp, so the screen sees Bluetooth on
        // from the start.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Every source handed to a MediaPlayer is recorded, and a MediaInfo is returned for each
        // one so that none is refused.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        activity = Robolectric.buildActivity(YaoActivity.class, new Intent(app, YaoActivity.class)).setup().get();
    }

    /** A scan result with an iBeacon frame: uuid FDA50693-..., major 10001, the given minor. */
    private static ScanResult beacon(String address, int minor) {
        UUID uuid = UUID.fromString("FDA50693-A4E2-4FB1-AFCF-C6EB07647825");
        // The 9 leading bytes, 16 for the UUID, 2 each for major and minor, and one last byte fill
        // the 30-byte buffer exactly, so array() has no trailing zeros.
        ByteBuffer frame = ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 26, (byte) 0xFF, 0x4C, 0, 2, 0x15})
                .putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) 10001).putShort((short) minor).put((byte) -59);
        // -60 is the signal strength reported with the result, and 0 its timestamp.
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address),
                ScanRecord.parseFromBytes(frame.array()), -60, 0);
    }

    /** Shakes the phone with these beacons heard, in this order, and lets the 3 s scan run out. */
    private void shake(ScanResult... inRange) {
        // One reading of 25 along x only; the screen must count it as a shake for a scan to start.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{25, 0, 0}).build());
        // The scan callback exists only after the shake started a scan, so it is looked up after
        // the event; next() throws if no scan was started.
        ScanCallback scan = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner())
                .getScanCallbacks().iterator().next();
        for (ScanResult result : inRange) {
            scan.onScanResult(1, result);
        }
        // Three seconds of main-looper time let the screen's scan period end so it acts on what
        // was heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + id);
    }

    @Test
    public void shakeWithTwoBeaconsShowsTheirPrizeAndTapOpensItsPage() {
        shake(beacon1, beacon2);
        // The prize arrives from the server off the main thread, so the title is polled for.
        ServerRule.until(() -> text(R.id.dialog_title).equals("Reading Week"));

        assertEquals("A free book for you", text(R.id.dialog_stitle));
        View dialog = activity.findViewById(R.id.dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        ImageView picture = activity.findViewById(R.id.dialog_pic);
        assertEquals(60, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // The list must hold exactly these two raw sounds in this order; any extra sound fails the
        // equality.
        assertEquals(Arrays.asList(sound(R.raw.wu), sound(R.raw.ao)), sounds);
        String page = "http://" + com.belsaren.activity.data.source.RxService.SERVER + "/page/yao/2";
        // The prize is also stored in the Book table: exactly one row must hold the title,
        // subtitle and page URL. try-with-resources closes the cursor and the database.
        try (SQLiteDatabase db = new MyDatabaseHelper(activity, "BookStore.db", null, 1).getReadableDatabase();
             Cursor book = db.rawQuery("select pic_title, pic_stitle, url from Book", null)) {
            assertEquals(1, book.getCount());
            book.moveToFirst();
            assertEquals("Reading Week|A free book for you|" + page,
                    book.getString(0) + "|" + book.getString(1) + "|" + book.getString(2));
        }

        dialog.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginHtmlActivity.class.getName(), opened.getComponent().getClassName());
        // The opened page gets the user id encoded by Base64Util.getDes and the device as query
        // parameters, under the extra key "ul".
        assertEquals(page + "?userid=" + Base64Util.getDes("11164") + "&device=android", opened.getStringExtra("ul"));
    }

    @Test
    public void shakeWithOnlyABeaconWithoutPrizeTellsOfTheFailedLookup() {
        // Only the beacon without a prize is heard, so the lookup ends in the toast and the dialog
        // stays invisible.
        shake(beacon1);
        ServerRule.until(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.dialog).getVisibility());
    }

    @Test
    public void shakeWithNoBeaconInRangeShowsTheDefaultDialog() {
        // a round that found beacons first: the next round must not send them again
        shake(beacon1, beacon2);
        ServerRule.until(() -> text(R.id.dialog_title).equals("Reading Week"));

        // An empty round: no scan result is fed to the callback.
        shake();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog).getVisibility());
        assertEquals("本次活动", text(R.id.dialog_title));
        assertEquals("恭喜你获奖", text(R.id.dialog_stitle));
        activity.findViewById(R.id.dialog).performClick();
        assertEquals(LoginHtmlActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The default dialog's tap opens the login page and also finishes the shake screen.
        assertTrue(activity.isFinishing());
    }
}
