/*
 * Writes the measured power as a single byte and records it on the ZalvaNia object. The
 * constructor fixes the value and run encodes it for the inherited write(). onCharacteristicWrite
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
 * 设置设备MeasuredPower
 */

public class WriteMeasuredPowerCommand extends BleCommand {

    private final int measuredPower;

    public WriteMeasuredPowerCommand(int msPower) {
        measuredPower = msPower;
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID,
                BrightUuid.BRT_CHARACTERISTIC_MEASUREDPOWER_UUID);
    }

    @Override
    public void run() {
        ByteBuffer buffer = ByteBuffer.allocate(1);
        // The byte cast keeps the low 8 bits in two's complement, so -59 goes out as 0xC5 and 197
        // produces the same byte. Inputs from -128 to 127 keep their signed meaning.
        buffer.put(0, (byte) measuredPower);
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
        cancelTimeout();
        System.out.println("设置MsPower成功:" + measuredPower);
        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            // The ZalvaNia object receives the constructor int rather than anything read back from
            // the characteristic.
            zalvaNia.setMeasuredPower(measuredPower);
        }
        if (callback != null) {
            callback.onComplete(this);
        }
        return true;
    }

    @Override
    public String getCommandName() {
        return "设置设备MsPower";
    }
}
