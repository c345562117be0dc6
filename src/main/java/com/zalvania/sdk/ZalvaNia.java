/*
 * Holds one beacon's data as plain mutable fields around a fixed BluetoothDevice. ZalvaNiaManager
 * fills uuid, major, minor and measuredPower from a scanned iBeacon frame. The other settings keep
 * their Java defaults, 0 or null, until a setter is called, and no setter checks its range.
 */
package com.zalvania.sdk;

import android.bluetooth.BluetoothDevice;

/**
 * 信标: what its iBeacon frame tells, and the settings read from or written to it over GATT
 */
public class ZalvaNia {

    /**
     * The device is fixed at construction; its address is the key the manager stores beacons by.
     */
    private final BluetoothDevice device;
    /**
     * 32 uppercase hex digits without hyphens, as the frame and ReadUuidCommand give it.
     */
    private String uuid;
    /**
     * Holds an unsigned 16-bit value, 0 to 65535, when set from a frame.
     */
    private int major;
    private int minor;
    /**
     * Holds the frame's signed byte, -128 to 127; a byte 0xC5 is stored as -59.
     */
    private int measuredPower;
    /**
     * Null until set.
     */
    private String name;
    private int temperature;
    private int temperatureIntervalMillis;
    private int txPower;
    private int adIntervalMillis;
    private int autoSleep;
    private int batteryIntervalMillis;
    private int deviceMode;
    private int lightIntervalMillis;

    /**
     * Each scan result builds a new instance, so settings stored on an earlier instance of the
     * same device are not carried over.
     */
    public ZalvaNia(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Stored as given; parse supplies 32 uppercase hex digits, and String.equals compares them
     * case-sensitively.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public void setMeasuredPower(int measuredPower) {
        this.measuredPower = measuredPower;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getTemperatureIntervalMillis() {
        return temperatureIntervalMillis;
    }

    public void setTemperatureIntervalMillis(int temperatureIntervalMillis) {
        this.temperatureIntervalMillis = temperatureIntervalMillis;
    }

    public int getTxPower() {
        return txPower;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public int getAdIntervalMillis() {
        return adIntervalMillis;
    }

    public void setAdIntervalMillis(int adIntervalMillis) {
        this.adIntervalMillis = adIntervalMillis;
    }

    public int getAutoSleep() {
        return autoSleep;
    }

    public void setAutoSleep(int autoSleep) {
        this.autoSleep = autoSleep;
    }

    public int getBatteryIntervalMillis() {
        return batteryIntervalMillis;
    }

    public void setBatteryIntervalMillis(int batteryIntervalMillis) {
        this.batteryIntervalMillis = batteryIntervalMillis;
    }

    public int getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(int deviceMode) {
        this.deviceMode = deviceMode;
    }

    public int getLightIntervalMillis() {
        return lightIntervalMillis;
    }

    public void setLightIntervalMillis(int lightIntervalMillis) {
        this.lightIntervalMillis = lightIntervalMillis;
    }
}
