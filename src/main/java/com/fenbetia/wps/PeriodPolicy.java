/*
 * Scan scheduling contract: callers feed it period changes, wifi state and completed scans or cell
 * samples, and query it for the wifi period, the next scan time, and whether network,
 * accelerometer or GPS use is needed.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;
import com.fenbetia.Timestamp;

interface PeriodPolicy {
    void align(Timestamp now);

    long getWifiPeriod(long minimumOverallPeriod, Timestamp now);

    boolean isNetworkRequestAllowed(long currentMinimumOverallPeriod);

    boolean isAccelerometerNeeded(long userPeriod);

    Pair<Boolean, Long> isGpsNeeded(long userPeriod, Pair<Boolean, Long> reason, Timestamp nextWifiScanTime);

    long timeUntilScanNeeded(long userPeriod);

    void wifiScanCompleted(CellSnapshot wifiSnapshot);

    void updateUserPeriod(long userPeriod);

    void updateWifiConnected(boolean wifiState);

    void cellSampleCompleted(Timestamp now, boolean networkPassed);

    void reset();

    void stopGpsSearch();
}
