/*
 * Writes the light-sensing interval to the device as a 2-byte value and records it on the ZalvaNia
 * object. run encodes the constructor value for the inherited write(). onCharacteristicWrite then
 * updates the ZalvaNia object when one is attached and notifies the callback.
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
 * 设置设备光感间隔
 */
public class WriteLightIntervalCommand extends BleCommand {

    private final int lightInterval;

    public WriteLightIntervalCommand(int lightInterval) {
        this.lightInterval = lightInterval;
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID,
                BrightUuid.BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID);
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // The value is big-endian and only the low 16 bits are kept. 500 goes out as 0x01 0xF4,
        // and values above 65535 wrap to their low 16 bits.
        buffer.putShort(0, (short) lightInterval);
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
        cancelTimeout();
        System.out.println("设置lightInterval成功:" + lightInterval);
        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            // The ZalvaNia object gets the int passed to the constructor, and the characteristic
            // argument is not read.
            zalvaNia.setLightIntervalMillis(lightInterval);
        }
        if (callback != null) {
            callback.onComplete(this);
        }
        return true;
    }

    @Override
    public String getCommandName() {
        return "设置设备lightInterval";
    }
}
