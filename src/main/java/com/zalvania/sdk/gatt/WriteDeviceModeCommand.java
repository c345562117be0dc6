/*
 * Writes a device mode byte to the device and records the mode on the ZalvaNia object. The
 * constructor fixes the mode and run encodes it for the inherited write(). onCharacteristicWrite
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
 * 配置设备模式
 */
public class WriteDeviceModeCommand extends BleCommand {

    private final int deviceMode;

    public WriteDeviceModeCommand(int deviceMode) {
        this.deviceMode = deviceMode;
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID,
                BrightUuid.BRT_CHARACTERISTIC_DEVOPUB_UUID);
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(1);
        // Only the low 8 bits are sent, so 2 goes out as 0x02 and so does 258. Values from 0 to
        // 255 pass unchanged.
        buffer.put(0, (byte) deviceMode);
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
        cancelTimeout();
        System.out.println("设置deviceMode成功:" + deviceMode);
        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            // The ZalvaNia object is given the int from the constructor, not the truncated byte.
            zalvaNia.setDeviceMode(deviceMode);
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
