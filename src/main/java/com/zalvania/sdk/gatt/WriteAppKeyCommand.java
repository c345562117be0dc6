/*
 * Writes an application key, given as hex text, to the device's key characteristic. run decodes
 * the hex into a fixed 17-byte buffer and calls the inherited write() only if decoding and the
 * length check pass; otherwise it reports an error and stops. onCharacteristicWrite only cancels
 * the timeout and notifies the callback, and no ZalvaNia object is touched.
 */
package com.zalvania.sdk.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.zalvania.sdk.BrightUuid;
import com.zalvania.sdk.command.BleCommand;

import java.nio.ByteBuffer;

import org.apache.commons.codec.binary.Hex;

/**
 * Information:
 * 设置设备AppKey
 */

public class WriteAppKeyCommand extends BleCommand {
    private String appKey;

    public WriteAppKeyCommand(String key) {
        this.appKey = key;
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        return GattHelper.findCharacteristic(BrightUuid.BRT_IBSERVICE_SERVICE__UUID,
                BrightUuid.BRT_CHARACTERISTIC_KEY_UUID);
    }

    @Override
    public void run() {
        // The buffer is zero-filled, so a 16-byte key is sent as those 16 bytes followed by one
        // 0x00. A 17-byte key fills the buffer exactly.
        ByteBuffer buffer = ByteBuffer.allocate(17);
        try {
            // Two hex characters make one byte, so 32 characters give 16 bytes. An odd length or a
            // non-hex character throws DecoderException, which the catch below handles like the
            // length check.
            byte[] key = Hex.decodeHex(this.appKey.toCharArray());
            // Keys under 16 bytes are refused, and keys over 17 bytes make put throw before
            // anything is copied.
            if (key.length < 16) {
                throw new IllegalArgumentException("AppKey shorter than 16 bytes");
            }
            buffer.put(key);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is written; the caller is told, as on a timeout, with error code 2.
            if (callback != null) {
                callback.onError(this, 2, getCommandName() + " 参数错误");
            }
            // reset() runs after the error is reported and before returning, so this run ends
            // without any write.
            reset();
            return;
        }
        write(buffer.array());
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic, int status) {
        cancelTimeout();
        if (callback != null) {
            callback.onComplete(this);
        }
        return true;
    }

    @Override
    public String getCommandName() {
        return "设置AppKey";
    }
}
