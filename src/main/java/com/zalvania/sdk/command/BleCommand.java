/*
 * Base class for one step of a GATT exchange: start binds a GattConnection, arms a timeout and
 * calls the subclass's run, which uses write or read on the characteristic the subclass returns.
 * Every instance posts to one shared looper thread created in the static block, so timeout, retry
 * and unsupported-command messages run on that thread and not the caller's. GATT callbacks reach
 * the on... hooks, which return false unless a subclass overrides them. Results go to the
 * CommandCallback through complete or handleTimeout, and reset drops pending messages and the
 * callback.
 */
package com.zalvania.sdk.command;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.zalvania.sdk.ZalvaNia;

import org.apache.commons.codec.binary.Hex;

/**
 * 命令实体类
 */
public abstract class BleCommand {

    /**
     * Started once when the class loads; its looper serves the handler of every command instance,
     * so their messages are handled one at a time.
     */
    private static final HandlerThread handlerThread;

    static {
        handlerThread = new HandlerThread("Command Handler Thread");
        handlerThread.start();
    }

    /**
     * 命令回调
     */
    public interface CommandCallback {
        void onComplete(BleCommand command);

        void onError(BleCommand command, int errorCode, String errorMsg);
    }

    private boolean stopped = false;
    private ZalvaNia beacon;
    private Bundle extras;
    protected CommandCallback callback;
    protected GattConnection gatt = null;
    protected byte[] lastWritten;
    /**
     * Default of 10 seconds; zero or a negative value disables the timeout, because startTimeout
     * only posts when the value is positive.
     */
    private long timeoutMillis = 10000;
    private int tag;

    public void setCallback(CommandCallback callback) {
        this.callback = callback;
    }

    public ZalvaNia getBeacon() {
        return beacon;
    }

    public void setBeacon(ZalvaNia beacon) {
        this.beacon = beacon;
    }

    /**
     * 命令其它信息
     */
    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    abstract protected BluetoothGattCharacteristic getCharacteristic();

    public String getCommandName() {
        return "BleCommand";
    }

    public void setTimeoutMillis(long timeMillis) {
        this.timeoutMillis = timeMillis;
    }

    protected void startTimeout() {
        if (timeoutMillis > 0) {
            // Message 1 is the timeout; if complete has not removed it within timeoutMillis, the
            // handler calls handleTimeout.
            handler.sendMessageDelayed(handler.obtainMessage(1), timeoutMillis);
        }
    }

    protected void cancelTimeout() {
        handler.removeMessages(1);
    }

    /**
     * 开始执行任务
     */
    public void start(GattConnection connection) {
        this.gatt = connection;
        startTimeout();
        run();
    }

    protected void write(byte[] data) {
        log("write: " + String.valueOf(Hex.encodeHex(data)).toUpperCase());
        // Stored even when the write below cannot be issued.
        this.lastWritten = data;
        BluetoothGatt gatt = this.gatt.getGatt();
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        // A missing gatt or characteristic counts as an unsupported command: message 3 makes the
        // handler call complete, so the callback sees success, not an error.
        if (gatt == null || characteristic == null)
            handler.sendMessage(handler.obtainMessage(3));
        else {
            characteristic.setValue(data);
            boolean okay = gatt.writeCharacteristic(characteristic);
            // A false return schedules message 2, which calls run again after 500 ms, repeating
            // the whole command rather than only this write.
            if (!okay)
                handler.sendMessageDelayed(handler.obtainMessage(2), 500);
        }
    }

    protected void read() {
        BluetoothGatt gatt = this.gatt.getGatt();
        BluetoothGattCharacteristic characteristic = getCharacteristic();
        if (gatt == null || characteristic == null)
            handler.sendMessage(handler.obtainMessage(3));
        else {
            boolean okay = gatt.readCharacteristic(characteristic);
            if (!okay)
                handler.sendMessageDelayed(handler.obtainMessage(2), 500);
        }
    }

    protected Handler handler = new Handler(handlerThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (stopped) {
                return;
            }
            // Codes: 1 is the timeout, 2 is a retry after a rejected read or write, 3 is a command
            // the device cannot serve.
            switch (msg.what) {
                case 1:
                    log("命令超时,中止!");
                    handleTimeout();
                    break;
                case 2:
                    log("设备繁忙,重新操作!");
                    run();
                    break;
                case 3:
                    log("不支持当前命令!");
                    complete();
                    break;
            }
        }
    };

    abstract public void run();

    public void reset() {
        // A null token removes every pending message, including the timeout and any scheduled
        // retry, so nothing further fires for this command.
        handler.removeCallbacksAndMessages(null);
        callback= null;
    }

    public boolean handleTimeout() {
        if (callback != null) {
            callback.onError(this, 1, getCommandName() + " 执行超时");
        }
        // After error code 1 is reported, reset clears the callback, so a later complete reports
        // nothing.
        reset();
        return false;
    }

    public void complete() {
        // Cancelling first stops a pending timeout from raising an error after success has already
        // been reported.
        cancelTimeout();
        if (callback != null) {
            callback.onComplete(this);
        }
    }

    public boolean onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        return false;
    }

    public boolean onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        return false;
    }

    public boolean onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return false;
    }

    public boolean onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        return false;
    }

    /**
     * Returns itself; composite commands return the child that is currently running.
     */
    public BleCommand getActiveCommand() {
        return this;
    }

    public void log(String msg) {
        Log.d("BleCommand", msg);
    }

}
