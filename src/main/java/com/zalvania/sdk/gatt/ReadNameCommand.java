/*
 * Reads the device name from a characteristic of the BrightUuid service and stores it on the
 * ZalvaNia object. run only starts the inherited read(), and the value is decoded in
 * onCharacteristicRead. That method then notifies the callback whether or not a ZalvaNia object is
 * attached.
 */
package com.zalvania.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BrightUuid;
import com.zalvania.sdk.command.BleCommand;
import com.zalvania.sdk.utils.Util;

/**
 * Information:
 * 获取设备名称命令
 */
public class ReadNameCommand extends BleCommand {
    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID, BrightUuid
                .BRT_CHARACTERISTIC_NAME_UUID);
    }

    @Override
    public void run() {
        read();
    }

    @Override
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        cancelTimeout();

        // Exactly the first 16 bytes are decoded with the platform charset, so the value must hold
        // at least 16 bytes. trim strips trailing padding, so "Beacon" followed by ten zero bytes
        // becomes "Beacon". The status argument is not consulted.
        String name = new String(characteristic.getValue(), 0, 16).trim();
        System.out.println("获取名字:" + name);

        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            zalvaNia.setName(Util.MatchCode(name));
        }

        if (callback != null) {
            callback.onComplete(this);
        }

        return true;
    }

    @Override
    public String getCommandName() {
        return "获取设备名称";
    }
}
