/*
 * Robolectric tests that run the beacon SDK over shadowed Bluetooth. One test feeds a scan result
 * to the ranging scan callback, and the others run GATT read and write commands against a fake
 * device. setUp sets an interceptor on the shadow device so that each GATT connection gets the
 * test's primary service as discoverable. characteristic adds the characteristics a test needs to
 * that service. run then starts the command through the manager singleton and reports the
 * connection as made. The shared callback records "complete" or "error <code>" in results, so each
 * test checks the whole outcome as one string.
 */
package com.zalvania.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.zalvania.sdk.callback.ZalvaNiaManagerListener;
import com.zalvania.sdk.command.BleCommand;
import com.zalvania.sdk.command.SequenceCommand;
import com.zalvania.sdk.gatt.ReadNameCommand;
import com.zalvania.sdk.gatt.ReadTemperatureCommand;
import com.zalvania.sdk.gatt.ReadTemperatureIntervalCommand;
import com.zalvania.sdk.gatt.ReadTxPowerCommand;
import com.zalvania.sdk.gatt.ReadUuidCommand;
import com.zalvania.sdk.gatt.WriteAdvIntervalCommand;
import com.zalvania.sdk.gatt.WriteAppKeyCommand;
import com.zalvania.sdk.gatt.WriteAutoSleepCommand;
import com.zalvania.sdk.gatt.WriteBatteryIntervalCommand;
import com.zalvania.sdk.gatt.WriteDeviceModeCommand;
import com.zalvania.sdk.gatt.WriteLightIntervalCommand;
import com.zalvania.sdk.gatt.WriteMajorCommand;
import com.zalvania.sdk.gatt.WriteMeasuredPowerCommand;
import com.zalvania.sdk.gatt.WriteMinorCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The beacon SDK against Robolectric's Bluetooth shadows: ranging, each command group on a
 * V1 GATT service, and the timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class GattCommandTest {

    /**
     * getRemoteDevice needs a well-formed MAC address, and run reports the connection for this
     * same address.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    /**
     * JUnit creates a new test object for each test, so a characteristic added in one test never
     * shows up in another.
     */
    private final BluetoothGattService service =
            new BluetoothGattService(BrightUuid.BRT_IBSERVICE_SERVICE__UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final List<String> results = new ArrayList<>();
    /**
     * Outcomes are kept in order. A SequenceCommand reports once through this callback, so a whole
     * successful sequence leaves a single "complete".
     */
    private final BleCommand.CommandCallback callback = new BleCommand.CommandCallback() {
        @Override
        public void onComplete(BleCommand command) {
            results.add("complete");
        }

        @Override
        public void onError(BleCommand command, int errorCode, String errorMsg) {
            results.add("error " + errorCode);
        }
    };
    private BluetoothDevice device;
    private ZalvaNia beacon;

    @Before
    public void setUp() {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The interceptor adds this same service object whenever the SDK connects. Characteristics
        // therefore have to be added to it before run.
        shadowOf(device).setGattConnectionInterceptor(gatt -> shadowOf(gatt).addDiscoverableService(service));
        beacon = new ZalvaNia(device);
    }

    /** A characteristic of the beacon's service holding value. */
    private BluetoothGattCharacteristic characteristic(UUID uuid, byte... value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // With no bytes the value is left null. The refused-key test relies on that null to show
        // that nothing was written.
        characteristic.setValue(value.length == 0 ? null : value);
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    /** Runs command on the beacon, the device answering the connection. */
    private void run(BleCommand command) {
        // Each run opens its own connection. Taking the newest GATT from the list answers the one
        // this command opened, even when an earlier run in the same test left older ones.
        ZalvaNiaManager.getInstance(RuntimeEnvironment.getApplication()).startCommand(beacon, command, callback);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Reporting the connection as made is what lets the SDK go on to discovery and the command
        // itself.
        shadowOf(gatts.get(gatts.size() - 1)).notifyConnection(ADDRESS);
    }

    @Test
    public void rangingReportsIBeaconFrames() {
        byte[] frame = {2, 1, 6, 26, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15,
                (byte) 0xFD, (byte) 0xA5, 0x06, (byte) 0x93, (byte) 0xA4, (byte) 0xE2, 0x4F, (byte) 0xB1,
                (byte) 0xAF, (byte) 0xCF, (byte) 0xC6, (byte) 0xEB, 0x07, 0x64, 0x78, 0x25,
                0x27, 0x11, (byte) 0x9C, 0x40, (byte) 0xC5};
        List<ZalvaNia> found = new ArrayList<>();
        ZalvaNiaManager manager = ZalvaNiaManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setZalvaNiaManagerListener(new ZalvaNiaManagerListener() {
            @Override
            public void onUpdateBeacon(ArrayList<ZalvaNia> beacons) {
                found.clear();
                found.addAll(beacons);
            }

            @Override
            public void onNewBeacon(ZalvaNia beacon) {
            }

            @Override
            public void onGoneBeacon(ZalvaNia beacon) {
            }

            @Override
            public void onError(BRTThrowable throwable) {
                throw new AssertionError(throwable);
            }
        });
        manager.startService();
        manager.startRanging();
        // The first scan callback the LE scanner registered exists only once startRanging has
        // started a scan. The result is delivered with an RSSI of -60 and a timestamp of 0.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(1, new ScanResult(device, ScanRecord.parseFromBytes(frame), -60, 0));
        // found holds a copy of the last update, so the asserts still hold after the service is
        // stopped.
        manager.stopService();

        assertEquals(1, found.size());
        // The UUID is expected as 32 upper-case hex digits with no dashes.
        assertEquals("FDA50693A4E24FB1AFCFC6EB07647825", found.get(0).getUuid());
        assertEquals(10001, found.get(0).getMajor());
        assertEquals(40000, found.get(0).getMinor());
        assertEquals(-59, found.get(0).getMeasuredPower());
    }

    @Test
    public void readCommandsStoreWhatTheyReadOnTheBeacon() {
        // The name is padded with NUL bytes, and the beacon's name is expected without them.
        characteristic(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID, "ZalvaNia 01\0\0\0\0\0".getBytes());
        // The two bytes read as a signed big-endian 16-bit value give 0xFFF6 = -10.
        characteristic(BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID, (byte) 0xFF, (byte) 0xF6);
        // Four big-endian bytes make 0x00000BB8 = 3000 ms.
        characteristic(BrightUuid.BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID, new byte[]{0, 0, 0x0B, (byte) 0xB8});
        characteristic(BrightUuid.BRT_CHARACTERISTIC_TXPOWER_UUID, (byte) 0xFC);
        // The 16 bytes become 32 upper-case hex digits, "AB0102…0F".
        characteristic(BrightUuid.BRT_CHARACTERISTIC_UUID_UUID,
                new byte[]{(byte) 0xAB, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});

        run(new SequenceCommand(new BleCommand[]{new ReadNameCommand(), new ReadTemperatureCommand(),
                new ReadTemperatureIntervalCommand(), new ReadTxPowerCommand(), new ReadUuidCommand()}));

        assertEquals("[complete]", results.toString());
        assertEquals("ZalvaNia 01", beacon.getName());
        assertEquals(-10, beacon.getTemperature());
        assertEquals(3000, beacon.getTemperatureIntervalMillis());
        assertEquals(5, beacon.getTxPower());
        assertEquals("AB0102030405060708090A0B0C0D0E0F", beacon.getUuid());
    }

    @Test
    public void writeCommandsWriteTheirValues() {
        BluetoothGattCharacteristic adv = characteristic(BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID);
        BluetoothGattCharacteristic key = characteristic(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID);
        BluetoothGattCharacteristic sleep = characteristic(BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID);
        BluetoothGattCharacteristic battery = characteristic(BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID);
        BluetoothGattCharacteristic mode = characteristic(BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID);
        BluetoothGattCharacteristic light = characteristic(BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID);
        BluetoothGattCharacteristic major = characteristic(BrightUuid.BRT_CHARACTERISTIC_MAJOR_UUID);
        BluetoothGattCharacteristic power = characteristic(BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID);
        BluetoothGattCharacteristic minor = characteristic(BrightUuid.BRT_CHARACTERISTIC_MINOR_UUID);

        run(new SequenceCommand(new BleCommand[]{new WriteAdvIntervalCommand(1000),
                new WriteAppKeyCommand("009e604a6e419cd6a010ed980eea3d8a"), new WriteAutoSleepCommand(5),
                new WriteBatteryIntervalCommand(60000), new WriteDeviceModeCommand(2),
                new WriteLightIntervalCommand(500), new WriteMajorCommand(40000),
                new WriteMeasuredPowerCommand(-59), new WriteMinorCommand(7)}));

        assertEquals("[complete]", results.toString());
        // Each value is written big-endian: 1000 as 0x03E8, 500 as 0x01F4, 40000 as 0x9C40 and 7
        // as 0x0007 in two bytes, 60000 as 0x0000EA60 in four. The measured power -59 is written
        // as the single two's-complement byte 0xC5.
        assertArrayEquals(new byte[]{0x03, (byte) 0xE8}, adv.getValue());
        // The 32 hex digits become 16 bytes followed by one 0 byte, 17 bytes in all.
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 0}, key.getValue());
        // Writing an auto-sleep of 5 puts {1} on the device, and the beacon then reports 1.
        assertArrayEquals(new byte[]{1}, sleep.getValue());
        assertArrayEquals(new byte[]{0, 0, (byte) 0xEA, 0x60}, battery.getValue());
        assertArrayEquals(new byte[]{2}, mode.getValue());
        assertArrayEquals(new byte[]{0x01, (byte) 0xF4}, light.getValue());
        assertArrayEquals(new byte[]{(byte) 0x9C, 0x40}, major.getValue());
        assertArrayEquals(new byte[]{(byte) 0xC5}, power.getValue());
        assertArrayEquals(new byte[]{0, 7}, minor.getValue());
        // Apart from auto-sleep, the beacon reports the same values that were requested, so a
        // successful write also updates the beacon object itself.
        assertEquals(1000, beacon.getAdIntervalMillis());
        assertEquals(1, beacon.getAutoSleep());
        assertEquals(60000, beacon.getBatteryIntervalMillis());
        assertEquals(2, beacon.getDeviceMode());
        assertEquals(500, beacon.getLightIntervalMillis());
        assertEquals(40000, beacon.getMajor());
        assertEquals(-59, beacon.getMeasuredPower());
        assertEquals(7, beacon.getMinor());
    }

    @Test
    public void appKeyThatIsNotSixteenHexBytesIsRefusedUnwritten() {
        BluetoothGattCharacteristic key = characteristic(BrightUuid.BRT_CHARACTERISTIC_KEY_UUID);

        // Sixteen hex digits make only 8 bytes, and the 32-digit key ends in the non-hex 'g'. The
        // test expects code 2 for each key and an unwritten, still null characteristic.
        run(new WriteAppKeyCommand("0001020304050607"));
        run(new WriteAppKeyCommand("009455823664924803047b5m5k1g3x1j"));

        assertEquals("[error 2, error 2]", results.toString());
        assertEquals(null, key.getValue());
    }

    @Test
    public void unansweredReadTimesOut() throws InterruptedException {
        characteristic(BrightUuid.BRT_CHARACTERISTIC_NAME_UUID); // the device never answers the read
        BleCommand command = new ReadNameCommand();
        // The command gets its own 1000 ms limit, which the clock is advanced by below.
        command.setTimeoutMillis(1000);

        run(command);
        // Advancing the system clock makes the timeout due. Idling every looper then runs it,
        // whichever looper the SDK posted it on, and the test expects code 1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }

        assertEquals("[error 1]", results.toString());
    }
}
