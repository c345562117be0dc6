/*
 * Reads the device temperature as a signed 16-bit number and stores it on the ZalvaNia object. run
 * starts the inherited read(). onCharacteristicRead decodes the value, updates the ZalvaNia object
 * if one is attached, and then reports completion to the callback.
 */
package com.zalvania.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BrightUuid;
import com.zalvania.sdk.command.BleCommand;

import java.nio.ByteBuffer;

/**
 * 获取设备温度命令
 */

public class ReadTemperatureCommand extends BleCommand {
    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID,
                BrightUuid.BRT_CHARACTERISTIC_TEMPERATURE_UUID);
    }

    @Override
    public void run() {
        read();
    }

    @Override
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        cancelTimeout();

        // ByteBuffer defaults to big-endian, so the first two bytes form a signed short: 0x00 0x19
        // gives 25 and 0xFF 0xFE gives -2. A value shorter than two bytes throws
        // IndexOutOfBoundsException.
        int temprature = ByteBuffer.wrap(characteristic.getValue()).getShort(0);
        System.out.println("temprature: " + temprature);

        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            zalvaNia.setTemperature(temprature);
        }

        if (callback != null) {
            callback.onComplete(this);
        }

        return true;
    }

    @Override
    public String getCommandName() {
        return "获取电量";
    }
}
