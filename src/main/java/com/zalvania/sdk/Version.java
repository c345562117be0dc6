package com.zalvania.sdk;

/**
 * 设备协议版本, found from the GATT services a connected beacon offers
 */
public enum Version {
    UNKNOWN, V1, V2, V3
}
