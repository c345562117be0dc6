/*
 * Sets the device's major number by writing it as two bytes, then records it on the ZalvaNia
 * object. run encodes the constructor value for the inherited write(). onCharacteristicWrite
 * updates the ZalvaNia object if one is attached and notifies the callback.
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
 * 设备Major设置命令
 */

public class WriteMajorCommand extends BleCommand {

    /**
     * Held unchanged from the constructor; both the encoded bytes and the value stored on the
     * ZalvaNia object come from it.
     */
    private final int major;

    public WriteMajorCommand(int major) {
        this.major = major;
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID, BrightUuid
                .BRT_CHARACTERISTIC_MAJOR_UUID);
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // The value is big-endian and the low 16 bits are kept. 10001 becomes 0x27 0x11, and both
        // 65535 and -1 become 0xFF 0xFF.
        buffer.putShort(0, (short) major);
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        cancelTimeout();

        System.out.println("设置Major成功:" + major);
        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            zalvaNia.setMajor(major);
        }
        if (callback != null) {
            callback.onComplete(this);
        }

        return true;
    }

    @Override
    public String getCommandName() {
        return "设置设备Major";
    }
}
