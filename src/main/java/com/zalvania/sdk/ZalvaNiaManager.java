/*
 * Finds iBeacon advertisements over Bluetooth LE and runs GATT commands on a chosen beacon. One
 * process-wide instance is used. startService takes the LE scanner, and startRanging feeds scan
 * results through parse and onBeacon, which keep the in-range map, expire old entries and report
 * new, gone and updated beacons to the listener; stopRanging and stopService undo these steps.
 * startCommand is separate: it connects to one beacon, builds a GattConnection once services are
 * discovered and forwards each GATT event to the command's active command. Errors reach the
 * listener as BRTThrowable.
 */
package com.zalvania.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;

import com.zalvania.sdk.callback.ZalvaNiaManagerListener;
import com.zalvania.sdk.command.BleCommand;
import com.zalvania.sdk.command.GattConnection;
import com.zalvania.sdk.gatt.GattHelper;

import org.apache.commons.codec.binary.Hex;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 信标管理: scans for iBeacon frames and runs GATT commands on a beacon
 */
public class ZalvaNiaManager {

    /**
     * A beacon not heard for this long is gone.
     */
    private static final long EXPIRE_MILLIS = 10000;

    /**
     * The instance is made lazily under the class lock in getInstance, so the first caller's
     * context decides the application context for every later caller.
     */
    private static ZalvaNiaManager instance;

    private final Context context;
    private ZalvaNiaManagerListener listener;
    private BluetoothLeScanner scanner;
    // Beacons in range and when each was last heard, by device address.
    private final Map<String, ZalvaNia> beacons = new LinkedHashMap<>();
    private final Map<String, Long> lastSeen = new HashMap<>();

    private ZalvaNiaManager(Context context) {
        // The application context lives as long as the process, so the singleton keeps no Activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized ZalvaNiaManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZalvaNiaManager(context);
        }
        return instance;
    }

    public void setZalvaNiaManagerListener(ZalvaNiaManagerListener listener) {
        this.listener = listener;
    }

    /**
     * 开启服务: takes the adapter's LE scanner, which exists only while Bluetooth is on.
     */
    public void startService() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, and getBluetoothLeScanner
        // returns null while Bluetooth is off; both cases end in the error below.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            error("蓝牙不可用");
        }
    }

    /**
     * 开启信标扫描
     */
    public void startRanging() {
        if (scanner == null) {
            // Calling this before startService, or after stopService, reports this error instead
            // of scanning.
            error("服务未开启");
        } else {
            scanner.startScan(scanCallback);
        }
    }

    /**
     * 停止信标扫描; the next ranging starts with no beacon in range.
     */
    public void stopRanging() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        // The maps are cleared without onGoneBeacon calls, so a listener that tracks beacons must
        // drop them itself.
        beacons.clear();
        lastSeen.clear();
    }

    /**
     * 停止服务, ranging included.
     */
    public void stopService() {
        stopRanging();
        scanner = null;
    }

    private void error(String message) {
        if (listener != null) {
            listener.onError(new BRTThrowable(message));
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ZalvaNia beacon = parse(result);
            if (beacon != null) {
                onBeacon(beacon);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            error("扫描失败: " + errorCode);
        }
    };

    /**
     * iBeacon frame: manufacturer data of Apple (0x004C) 0x02 0x15, 16-byte uuid, major, minor
     * (big-endian) and the signed measured power. Null for any other frame.
     */
    private static ZalvaNia parse(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        byte[] data = record == null ? null : record.getManufacturerSpecificData(0x004C);
        // The 23 bytes are 2 prefix bytes, 16 for the uuid, 2 for major, 2 for minor and 1 for
        // power; any trailing bytes are ignored.
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        // The buffer starts at the uuid, ends after the power byte and reads big-endian by
        // default.
        ByteBuffer buffer = ByteBuffer.wrap(data, 2, 21);
        byte[] uuid = new byte[16];
        buffer.get(uuid);
        ZalvaNia beacon = new ZalvaNia(result.getDevice());
        // encodeHex gives lower-case digits, hence the upper-casing.
        beacon.setUuid(String.valueOf(Hex.encodeHex(uuid)).toUpperCase());
        // Masking turns the signed short into 0..65535: bytes FF FF read as -1 become 65535.
        beacon.setMajor(buffer.getShort() & 0xFFFF);
        beacon.setMinor(buffer.getShort() & 0xFFFF);
        beacon.setMeasuredPower(buffer.get());
        return beacon;
    }

    private void onBeacon(ZalvaNia beacon) {
        String address = beacon.getDevice().getAddress();
        // elapsedRealtime does not jump when the wall clock is changed, so expiry is not thrown
        // off.
        long now = SystemClock.elapsedRealtime();
        // The latest reading replaces the stored one, but the LinkedHashMap keeps the position of
        // first insertion, so the list stays in first-heard order.
        boolean isNew = beacons.put(address, beacon) == null;
        lastSeen.put(address, now);
        // Without a listener the expiry below does not run either, so stale beacons stay until a
        // beacon is heard while a listener is set, or until stopRanging.
        if (listener == null) {
            return;
        }
        if (isNew) {
            listener.onNewBeacon(beacon);
        }
        // Expiry is checked only when some beacon is heard; with none in range, nothing is
        // reported as gone. Removing through the iterator avoids ConcurrentModificationException.
        Iterator<Map.Entry<String, ZalvaNia>> iterator = beacons.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ZalvaNia> entry = iterator.next();
            // Example: a beacon last heard at 5000 ms, with now at 15001 ms, gives 10001 > 10000,
            // so it goes. The two maps are updated together, so this lookup finds a time.
            if (now - lastSeen.get(entry.getKey()) > EXPIRE_MILLIS) {
                iterator.remove();
                lastSeen.remove(entry.getKey());
                listener.onGoneBeacon(entry.getValue());
            }
        }
        // A new list each time, as listeners keep it.
        listener.onUpdateBeacon(new ArrayList<>(beacons.values()));
    }

    /**
     * 连接信标并执行命令: connects to the beacon's GATT, discovers its services and runs the
     * command (or a SequenceCommand) on them, handing it the GATT events. The connection closes
     * when the command completes or fails.
     */
    public void startCommand(final ZalvaNia beacon, final BleCommand command,
                             final BleCommand.CommandCallback callback) {
        // The beacon is set before connecting so the command has it when it starts.
        command.setBeacon(beacon);
        beacon.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Service discovery runs only after a connection; other states are not acted
                    // on here.
                    gatt.discoverServices();
                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
                // Made only now, as it finds the version from the discovered services.
                GattConnection connection = new GattConnection(beacon, gatt);
                // The connection goes to GattHelper before the command starts.
                GattHelper.setConnection(connection);
                // Wrapping the caller's callback closes the GATT before the result is passed on,
                // on success and on failure alike.
                command.setCallback(new BleCommand.CommandCallback() {
                    @Override
                    public void onComplete(BleCommand c) {
                        gatt.close();
                        callback.onComplete(c);
                    }

                    @Override
                    public void onError(BleCommand c, int errorCode, String errorMsg) {
                        gatt.close();
                        callback.onError(c, errorCode, errorMsg);
                    }
                });
                command.start(connection);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // Each event goes to whichever command is active when it arrives; with none
                // active, the event is dropped.
                BleCommand active = command.getActiveCommand();
                if (active != null) {
                    active.onCharacteristicRead(gatt, characteristic, status);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                BleCommand active = command.getActiveCommand();
                if (active != null) {
                    active.onCharacteristicWrite(gatt, characteristic, status);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                BleCommand active = command.getActiveCommand();
                if (active != null) {
                    active.onCharacteristicChanged(gatt, characteristic);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                BleCommand active = command.getActiveCommand();
                if (active != null) {
                    active.onDescriptorWrite(gatt, descriptor, status);
                }
            }
        });
    }
}
