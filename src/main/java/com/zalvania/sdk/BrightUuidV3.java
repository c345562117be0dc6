package com.zalvania.sdk;

import java.util.UUID;

/**
 * V3 GATT profile: one service with a single read-write characteristic
 */
public class BrightUuidV3 {

    public static final UUID BRT_IBSERVICE_SERVICE_UUID = UUID.fromString("5a4e3000-7a6c-4e69-a000-5a4c564e4941");
    public static final UUID BRT_CHARACTERISTIC_READ_WRTITE_UUID = UUID.fromString("5a4e3001-7a6c-4e69-a000-5a4c564e4941");
}
