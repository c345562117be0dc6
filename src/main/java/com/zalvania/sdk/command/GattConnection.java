/*
 * Wraps a BluetoothGatt and decides once, in the constructor, which protocol version the device
 * speaks by probing for known service UUIDs. The probe only sees services the gatt has already
 * discovered, so the wrapper should be built after discovery. Commands take the gatt and version
 * from it, and getCommands builds the default command list for that version.
 */
package com.zalvania.sdk.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BrightUuid;
import com.zalvania.sdk.BrightUuidV2;
import com.zalvania.sdk.BrightUuidV3;
import com.zalvania.sdk.Version;
import com.zalvania.sdk.command.impl.V3Command;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Gatt连接包装类
 */
public class GattConnection {

    private ZalvaNia beacon = null;
    private BluetoothGatt gatt;
    /**
     * Stays UNKNOWN when the gatt is null or none of the three services is found.
     */
    private Version version = Version.UNKNOWN;
    private BluetoothGattCharacteristic readWriteCharacteristic = null;

    public GattConnection(ZalvaNia beacon, BluetoothGatt gatt) {
        this.beacon = beacon;
        this.gatt = gatt;
        discoverVersion();
    }

    private void discoverVersion() {
        // The checks run V1, V2, V3 in that order, and each match overwrites the last, so a device
        // exposing both V2 and V3 services ends up as V3.
        if (gatt != null) {
            // V1
            BluetoothGattService service = gatt.getService(BrightUuid.BRT_IBSERVICE_SERVICE__UUID);
            if (service != null) {
                version = Version.V1;
            }
            // V2
            service = gatt.getService(BrightUuidV2.BRT_IBSERVICE_SERVICE__UUID);
            if (service != null) {
                version = Version.V2;
            }
            // V3
            service = gatt.getService(BrightUuidV3.BRT_IBSERVICE_SERVICE_UUID);
            if (service != null) {
                // Only the V3 branch records a read-write characteristic; for other versions it
                // stays null.
                version = Version.V3;
                //default set read-write characteristic
                readWriteCharacteristic = service.getCharacteristic(BrightUuidV3.BRT_CHARACTERISTIC_READ_WRTITE_UUID);
            }
        }
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * Returns null if the gatt is null, the service is absent, or the service lacks that
     * characteristic.
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristic) {
        BluetoothGattCharacteristic gattCharacteristic = null;
        if (gatt != null) {
            BluetoothGattService bluetoothGattService = gatt.getService(service);
            if (bluetoothGattService != null) {
                gattCharacteristic = bluetoothGattService.getCharacteristic(characteristic);
            }
        }
        return gattCharacteristic;
    }

    public List<BleCommand> getCommands() {
        List<BleCommand> commands = new ArrayList<>();
        // Only V3 yields a command, a single V3Command tagged -1; V1, V2 and UNKNOWN yield an
        // empty list.
        if (getVersion() != Version.V1) {
            if (getVersion() == Version.V3) {
                V3Command command = new V3Command();
                command.setTag(-1);
                commands.add(command);
            }
        }
        return commands;
    }
}
