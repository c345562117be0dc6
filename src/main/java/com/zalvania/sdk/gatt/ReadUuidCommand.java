/*
 * Reads the 16-byte UUID stored on the device and keeps it as uppercase hex text on the ZalvaNia
 * object. run starts the inherited read(). onCharacteristicRead copies the first 16 bytes and
 * formats them as text. It stores the string if a ZalvaNia object is attached and then notifies
 * the callback.
 */
package com.zalvania.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.BrightUuid;
import com.zalvania.sdk.command.BleCommand;

import java.nio.ByteBuffer;

import org.apache.commons.codec.binary.Hex;

/**
 * Information:
 * 获取设备UUID
 */
public class ReadUuidCommand extends BleCommand {
    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID, BrightUuid
                .BRT_CHARACTERISTIC_UUID_UUID);
    }

    @Override
    public void run() {
        read();
    }

    @Override
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
            characteristic, int status) {
        cancelTimeout();

        ByteBuffer buffer = ByteBuffer.wrap(characteristic.getValue());

        byte[] uuidData = new byte[16];
        // The relative get copies bytes 0 to 15. A shorter value throws BufferUnderflowException,
        // and extra bytes are ignored.
        buffer.get(uuidData);

        // encodeHex yields 32 lowercase hex digits with no dashes, which are uppercased here. For
        // example, leading bytes 0xAB 0x01 start the string with "AB01".
        String uuid = String.valueOf(Hex.encodeHex(uuidData)).toUpperCase();
        System.out.println("UUID:" + uuid);

        ZalvaNia zalvaNia = getBeacon();
        if (zalvaNia != null) {
            zalvaNia.setUuid(uuid);
        }

        if (callback != null) {
            callback.onComplete(this);
        }

        return true;
    }

    @Override
    public String getCommandName() {
        return "获取设备UUID";
    }
}
