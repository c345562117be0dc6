/*
 * Runs an array of commands one after another over the same GattConnection. It reports to its own
 * callback once, after the last child finishes or on the first error. Each child gets the
 * sequence's extras and beacon, plus an inner callback that advances index and starts the next
 * child. The running child is held in current, and GATT events passed to the sequence are
 * forwarded to it.
 */
package com.zalvania.sdk.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * 连续执行多条命令
 */
public class SequenceCommand extends BleCommand {

    private BleCommand commands[] = null;
    /**
     * Position of the running child; start resets it to 0, so a sequence can be started again.
     */
    private int index = 0;

    private BleCommand current = null;

    public SequenceCommand(BleCommand[] commands) {
        this.commands = commands;
    }

    @Override
    public BleCommand getActiveCommand() {
        return current;
    }

    @Override
    public void start(GattConnection connection) {
        // Unlike the base start, no timeout is armed here; each child arms its own when it starts.
        this.gatt = connection;
        this.index = 0;
        run();
    }

    @Override
    protected BluetoothGattCharacteristic getCharacteristic() {
        // The sequence never reads or writes on its own; all I/O goes through its children.
        return null;
    }

    @Override
    public void run() {
        // A null or empty array completes at once without starting anything.
        if (commands == null || index >= commands.length) {
            if (callback != null) {
                callback.onComplete(this);
            }
        } else {
            current = commands[index];
            // Extras and beacon are copied when each child starts, so later changes on the
            // sequence reach only children not yet started.
            current.setExtras(getExtras());
            current.setBeacon(getBeacon());
            current.setCallback(innerCallback);
            current.start(gatt);
        }
    }

    @Override
    public boolean onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return current != null && current.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        return current != null && current.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        return current != null && current.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public boolean onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        return current != null && current.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void reset() {
        super.reset();
        for (BleCommand command : commands) {
            command.reset();
        }
    }

    private CommandCallback innerCallback = new CommandCallback() {
        @Override
        public void onComplete(BleCommand command) {
            // Example: with three children, completing the third makes index 3, which equals the
            // length, so the sequence reports completion instead of running again.
            index++;
            if (index >= commands.length) {
                if (callback != null) {
                    callback.onComplete(SequenceCommand.this);
                }
            } else {
                run();
            }
        }

        @Override
        public void onError(BleCommand command, int errorCode, String errorMsg) {
            // The first error is reported under the sequence, and the remaining children are never
            // started.
            if (callback != null) {
                callback.onError(SequenceCommand.this, errorCode, errorMsg);
            }
        }
    };

}
