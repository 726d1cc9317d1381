package com.fenbetia.wps;

/** A circular geofence: a centre, a radius in metres, when it triggers and how often it is checked. */
public class WPSGeoFence
{
    /** When the fence triggers. */
    public enum Type
    {
        /**
         * The fence fires when the device enters, leaves or is outside the circle.
         */
        WPS_GEOFENCE_ENTER, WPS_GEOFENCE_LEAVE, WPS_GEOFENCE_OUTSIDE
    }

    /** A fence being monitored. */
    public static class Handle
    {
        /**
         * Taken once, when the handle is created, as milliseconds since the epoch.
         */
        private final Long entryTime = Long.valueOf(System.currentTimeMillis());

        /** When monitoring began. */
        public Long getEntryTime()
        {
            return entryTime;
        }
    }

    private final double latitude;
    private final double longitude;
    /**
     * In metres, per the class doc.
     */
    private final int radius;
    private final Type type;
    private final long period;

    /**
     * Values are kept as given; none is checked, so a negative radius or period passes through.
     */
    public WPSGeoFence(double latitude, double longitude, int radius, Type type, long period)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.type = type;
        this.period = period;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public int getRadius()
    {
        return radius;
    }

    public Type getType()
    {
        return type;
    }

    public long getPeriod()
    {
        return period;
    }
}
