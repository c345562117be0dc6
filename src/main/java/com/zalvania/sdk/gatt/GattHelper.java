package com.zalvania.sdk.gatt;

import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvania.sdk.command.GattConnection;

import java.util.UUID;

/**
 * Holds the connection the running command uses, so commands look up their characteristic on it.
 */
public class GattHelper {

    private static GattConnection connection;

    public static void setConnection(GattConnection gattConnection) {
        connection = gattConnection;
    }

    /**
     * Null when there is no connection, service or characteristic.
     */
    public static BluetoothGattCharacteristic findCharacteristic(UUID service, UUID characteristic) {
        return connection == null ? null : connection.getCharacteristic(service, characteristic);
    }
}
