/*
 * Writes the battery broadcast interval to the device as a 4-byte value and records it on the
 * ZalvaNia object. The constructor fixes the interval and run encodes it for the inherited
 * write(). onCharacteristicWrite updates the ZalvaNia object when one is attached and then
 * notifies the callback.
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
 * 设置设备电量广播间隔(毫秒)
 */
public class WriteBatteryIntervalCommand extends BleCommand {

    private final int batteryInterval;//电量广播间隔(毫秒)

    public WriteBatteryIntervalCommand(int batteryInterval) {
        this.batteryInterval = batteryInterval;
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID,
                BrightUuid.BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID);
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        // The value is big-endian over all four bytes, so the full int range passes unchanged:
        // 60000 becomes 0x00 0x00 0xEA 0x60.
        buffer.putInt(0, batteryInterval);
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
        cancelTimeout();
        System.out.println("设置batteryInterval成功:" + batteryInterval);
        // The ZalvaNia object receives the constructor value; the characteristic passed in is not
        // read.
        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {//设置的是毫秒数
            zalvaNia.setBatteryIntervalMillis(batteryInterval);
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
