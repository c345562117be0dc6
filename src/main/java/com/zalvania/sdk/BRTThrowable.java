/*
 * A Throwable holding only a message, which the beacon manager hands to its listener's onError.
 */
package com.zalvania.sdk;

/**
 * 扫描错误
 */
public class BRTThrowable extends Throwable {

    public BRTThrowable(String message) {
        super(message);
    }
}
