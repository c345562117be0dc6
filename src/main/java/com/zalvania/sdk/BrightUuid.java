/*
 * Holds the fixed UUIDs of the first beacon GATT profile: one service UUID and one characteristic
 * UUID per beacon setting, each named after its setting. They are compared by exact UUID equality.
 * All of them share the same last four groups and differ from one another only in the first group.
 */
package com.zalvania.sdk;

import java.util.UUID;

/**
 * V1 GATT profile: one service holding one characteristic per setting
 */
public class BrightUuid {

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string; because these are
     * static initialisers, such a failure would surface when the class is first used.
     */
    public static final UUID BRT_IBSERVICE_SERVICE__UUID = UUID.fromString("5a4e1000-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_NAME_UUID = UUID.fromString("5a4e1001-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_TEMPERATURE_UUID = UUID.fromString("5a4e1002-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_TEMPERATUREINTERVAL_UUID = UUID.fromString("5a4e1003-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_TXPOWER_UUID = UUID.fromString("5a4e1004-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_UUID_UUID = UUID.fromString("5a4e1005-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_TXINTERVAL_UUID = UUID.fromString("5a4e1006-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_KEY_UUID = UUID.fromString("5a4e1007-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_AUTO_SLEEP_UUID = UUID.fromString("5a4e1008-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_BATTERYINTERVAL_UUID = UUID.fromString("5a4e1009-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_DEVOPUB_UUID = UUID.fromString("5a4e100a-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_LIGHTINTERVAL_UUID = UUID.fromString("5a4e100b-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_MAJOR_UUID = UUID.fromString("5a4e100c-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_MEASUREDPOWER_UUID = UUID.fromString("5a4e100d-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_MINOR_UUID = UUID.fromString("5a4e100e-7a6c-4e69-a000-5a4c564e4941");
}
