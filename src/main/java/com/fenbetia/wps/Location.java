/*
 * Holds a mutable latitude, longitude and accuracy, with accuracy left at 0.0 by the constructor.
 */
package com.fenbetia.wps;

/** A decoded position. */
class Location
{
    /**
     * These static flags are shared by every instance.
     */
    static boolean halt;
    static boolean unitTesting;
    static boolean fallThrough;

    double latitude;
    double longitude;
    double accuracy;

    Location(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
