package com.zalvania.sdk.utils;

/**
 * 工具类
 */
public class Util {

    /**
     * The transmit powers (dBm) a beacon can be set to; a level is an index into this table.
     */
    private static final int[] TX_POWERS = {-30, -20, -16, -12, -8, -4, 0, 4};

    /**
     * Keeps only the readable characters of a name read from the device: bytes that are not
     * valid text (flash padding such as 0xFF) and control characters are dropped.
     */
    public static String MatchCode(String name) {
        return name.replaceAll("[\\uFFFD\\p{Cntrl}]", "").trim();
    }

    /**
     * Maps the transmit power the device reports (dBm) to its level, the nearest entry of the
     * table, so every value has a level.
     */
    public static int matchTXValue(int txPower) {
        int level = 0;
        for (int i = 1; i < TX_POWERS.length; i++) {
            if (Math.abs(TX_POWERS[i] - txPower) < Math.abs(TX_POWERS[level] - txPower)) {
                level = i;
            }
        }
        return level;
    }
}
