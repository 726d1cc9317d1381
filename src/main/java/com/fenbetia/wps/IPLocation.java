/*
 * Holds a latitude, longitude, time, IP address and street address in final fields. Code in the
 * package reads these fields directly.
 */
package com.fenbetia.wps;

/** A location found from the IP address. */
class IPLocation
{
    final double latitude;
    final double longitude;
    final long time;
    final String ip;
    final String streetAddress;

    IPLocation(double latitude, double longitude, long time, String ip, String streetAddress)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.ip = ip;
        this.streetAddress = streetAddress;
    }
}
