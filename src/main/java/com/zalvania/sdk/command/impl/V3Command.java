/*
 * First command after a V3 device connects: run() starts one read of the read-write characteristic
 * of the V3 service, and the read callback completes the command whatever status it reports.
 */
package com.zalvania.sdk.command.impl;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvania.sdk.BrightUuidV3;
import com.zalvania.sdk.command.BleCommand;

/**
 * V3设备连接后的首个命令: reads the device's read-write characteristic once.
 */
public class V3Command extends BleCommand {

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return gatt.getCharacteristic(BrightUuidV3.BRT_IBSERVICE_SERVICE_UUID,
                BrightUuidV3.BRT_CHARACTERISTIC_READ_WRTITE_UUID);
    }

    @Override
    public void run() {
        read();
    }

    @Override
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The status is not checked, so a failed read ends the command just as a successful one
        // does.
        complete();
        return true;
    }

    @Override
    public String getCommandName() {
        return "V3初始化";
    }
}
