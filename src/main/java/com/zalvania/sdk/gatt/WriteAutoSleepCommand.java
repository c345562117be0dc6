/*
 * Switches the device's automatic sleep on or off by writing one byte, then records the setting on
 * the ZalvaNia object. The constructor normalises the flag and run sends it through the inherited
 * write(). onCharacteristicWrite stores the flag if a ZalvaNia object is attached and notifies the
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
 * 设置设备自动休眠开关
 */
public class WriteAutoSleepCommand extends BleCommand {

    private final int autoSleep;//0:关闭设备自动休眠; 非0:开启设备自动休眠

    /**
     * Any non-zero input, such as 5 or -1, becomes 1, so the byte written is 0x00 or 0x01.
     */
    public WriteAutoSleepCommand(int autoSleep) {
        this.autoSleep = (autoSleep == 0) ? 0 : 1;//只允许0和1
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID,
                BrightUuid.BRT_CHARACTERISTIC_AUTO_SLEEP_UUID);
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(1);
        buffer.put(0, (byte) autoSleep);
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
        cancelTimeout();
        System.out.println("设置autoSleep成功:" + autoSleep);
        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            // The stored value is the normalised 0 or 1, matching the byte that was sent.
            zalvaNia.setAutoSleep(autoSleep);
        }
        if (callback != null) {
            callback.onComplete(this);
        }
        return true;
    }

    @Override
    public String getCommandName() {
        return "设置设备autoSleep";
    }
}
