package com.fenbetia.wps;

/** Settings of cell scanning, scan statistics and geofences. Times in ms unless said. */
public final class Config2
{
    private Config2()
    {
    }

    public static long getCellNetworkTypeUpdateLatency()
    {
        return 1000;
    }

    /**
     * 30 s.
     */
    public static long getSleepTimeToRequireCellUpdate()
    {
        return 30000;
    }

    public static long getMaxCellUpdateLatency()
    {
        return 2000;
    }

    public static long getPowerStdDevPeriod()
    {
        return 10000;
    }

    public static long getScanObservationPeriod()
    {
        return 60000;
    }

    /** dBm. */
    public static int getMinCellRssi()
    {
        // The lowest signal level of the GSM reporting scale.
        return -113;
    }

    /** Percent of the location's area that must lie in the fence. */
    public static int getGeofenceOverlapThresholdWktAdequate()
    {
        return 50;
    }

    /**
     * When the location is not adequate, 90% of its area must lie in the fence, against 50% when
     * it is.
     */
    public static int getGeofenceOverlapThresholdWktNonAdequate()
    {
        return 90;
    }

    public static int getMinPowerSamples()
    {
        return 10;
    }

    public static int getMinApSamples()
    {
        return 10;
    }

    public static int getMinAccelSamples()
    {
        return 5;
    }

    /** How long accelerometer samples are kept. */
    public static int getAccelHistoryThreshold()
    {
        // 10,000 ms, the same span as getPowerStdDevPeriod.
        return 10000;
    }

    /** m/s. */
    public static double getGeofenceMaxAvgSpeed()
    {
        // Together with getGeofenceMaxTravelTime this gives 30 m/s × 600 s = 18,000 m.
        return 30.0;
    }

    /** Seconds. */
    public static double getGeofenceMaxTravelTime()
    {
        return 600.0;
    }
}
