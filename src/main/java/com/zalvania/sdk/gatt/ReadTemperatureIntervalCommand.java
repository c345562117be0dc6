/*
 * Reads how often the temperature is broadcast, as a 4-byte count, and stores it on the ZalvaNia
 * object. run starts the inherited read(). onCharacteristicRead decodes the first four bytes and
 * passes the result to the ZalvaNia object when one is attached. It then notifies the callback if
 * one is set.
 */
package com.zalvania.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BrightUuid;
import com.zalvania.sdk.command.BleCommand;

import java.nio.ByteBuffer;

/**
 * Information:
 * 获取温度广播数据间隔时间(毫秒)
 */
public class ReadTemperatureIntervalCommand extends BleCommand {
    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID, BrightUuid
                .BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID);
    }

    @Override
    public void run() {
        read();
    }

    @Override
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        cancelTimeout();

        // This is a big-endian signed int from bytes 0 to 3, so 0x00 0x00 0x03 0xE8 gives 1000.
        // Any bytes past the fourth are ignored.
        int temp_interval = ByteBuffer.wrap(characteristic.getValue()).getInt(0);
        System.out.println("[温度间隔]temp_interval:" + temp_interval);

        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            zalvaNia.setTemperatureIntervalMillis(temp_interval);
        }

        if (callback != null) {
            callback.onComplete(this);
        }

        return true;
    }

    @Override
    public String getCommandName() {
        return "获取温度间隔";
    }
}
