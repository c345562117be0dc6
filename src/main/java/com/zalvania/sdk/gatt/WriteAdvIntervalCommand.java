/*
 * Writes a new advertising interval to the device as a 2-byte value and records it on the ZalvaNia
 * object. The constructor fixes the value and run encodes it for the inherited write().
 * onCharacteristicWrite then updates the ZalvaNia object if one is attached and notifies the
 * callback.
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
 * 设置设备广播间隔
 */
public class WriteAdvIntervalCommand extends BleCommand {

    /**
     * Interval given to the constructor; run sends it and onCharacteristicWrite records this same
     * int.
     */
    private final int advInterval;

    public WriteAdvIntervalCommand(int advInterval) {
        this.advInterval = advInterval;
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID,
                BrightUuid.BRT_CHARACTERISTIC_TXINTERVAL_UUID);
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // The value is big-endian, and the cast keeps only the low 16 bits. 1000 goes out as 0x03
        // 0xE8, while 70000 wraps to 4464 and is sent as 0x11 0x70.
        buffer.putShort(0, (short) advInterval);
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
        cancelTimeout();
        System.out.println("设置advInterval成功:" + advInterval);
        // The ZalvaNia object receives the constructor value itself; the characteristic argument
        // is not read.
        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {//设置的是毫秒数
            zalvaNia.setAdIntervalMillis(advInterval);
        }
        if (callback != null) {
            callback.onComplete(this);
        }
        return true;
    }

    @Override
    public String getCommandName() {
        return "设置设备advInterval";
    }
}
