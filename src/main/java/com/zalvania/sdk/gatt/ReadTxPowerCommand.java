/*
 * Reads the transmit power setting as a single byte and stores a mapped form of it on the ZalvaNia
 * object. run starts the inherited read(). onCharacteristicRead takes the first byte and hands it
 * through Util.matchTXValue to the ZalvaNia object when one is attached, then notifies the
 * callback.
 */
package com.zalvania.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BrightUuid;
import com.zalvania.sdk.command.BleCommand;
import com.zalvania.sdk.utils.Util;

import java.nio.ByteBuffer;

/**
 * Information:
 * 获取发射功率
 */
public class ReadTxPowerCommand extends BleCommand {
    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID, BrightUuid
                .BRT_CHARACTERISTIC_TXPOWER_UUID);
    }

    @Override
    public void run() {
        read();
    }

    @Override
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        cancelTimeout();

        // get(0) returns a signed byte widened to int, so 0x04 gives 4 and 0xFC gives -4. That
        // signed value, not one in the range 0 to 255, is what matchTXValue receives.
        int tx_power = ByteBuffer.wrap(characteristic.getValue()).get(0);
        System.out.println("[发射功率]tx_power:" + tx_power);

        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            zalvaNia.setTxPower(Util.matchTXValue(tx_power));
        }

        if (callback != null) {
            callback.onComplete(this);
        }

        return true;
    }

    @Override
    public String getCommandName() {
        return "获取发射功率";
    }
}
