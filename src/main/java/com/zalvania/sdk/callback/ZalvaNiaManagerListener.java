package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.ZalvaNia;

import java.util.ArrayList;

/**
 * 信标扫描监听
 */
public interface ZalvaNiaManagerListener {

    /**
     * Every beacon in range, in a new list each time.
     */
    void onUpdateBeacon(ArrayList<ZalvaNia> beacons);

    void onNewBeacon(ZalvaNia beacon);

    void onGoneBeacon(ZalvaNia beacon);

    void onError(BRTThrowable throwable);
}
