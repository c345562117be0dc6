package com.zalvania.sdk;

import java.util.UUID;

/**
 * V2 GATT profile: only its service tells the version apart
 */
public class BrightUuidV2 {

    public static final UUID BRT_IBSERVICE_SERVICE__UUID = UUID.fromString("5a4e2000-7a6c-4e69-a000-5a4c564e4941");
}
