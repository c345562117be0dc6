/*
 * Sets the device's minor number by writing it as two bytes, then records it on the ZalvaNia
 * object. run encodes the constructor value for the inherited write(). onCharacteristicWrite
 * updates the ZalvaNia object if one is attached and then notifies the callback.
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
 * 设备Minor设置命令
 */

public class WriteMinorCommand extends BleCommand {

    private final int minor;

    public WriteMinorCommand(int minor) {
        this.minor = minor;
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID, BrightUuid
                .BRT_CHARACTERISTIC_MINOR_UUID);
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // The value is big-endian and the low 16 bits are kept. 1 becomes 0x00 0x01, 65535 becomes
        // 0xFF 0xFF, and 65536 wraps to 0x00 0x00.
        buffer.putShort(0, (short) minor);
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        cancelTimeout();

        System.out.println("设置Minor成功:" + minor);
        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            zalvaNia.setMinor(minor);
        }
        // The callback is notified even when no ZalvaNia object is attached.
        if (callback != null) {
            callback.onComplete(this);
        }

        return true;
    }

    @Override
    public String getCommandName() {
        return "设置设备Minor";
    }
}
