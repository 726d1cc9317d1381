package com.fenbetia.wps;

/**
 * This describes a Well Known Text (WKT) geofence.
 */
public class WKTGeoFence extends WPSGeoFence
{
    private final String wkt;

    /**
     * This will construct a WKT geofence.
     * 
     * @param wkt
     *              the geometry that defines the geofence
     * @param type
     *              the type of geofence
     * @param period
     *              the period of the geofence
     */
    public WKTGeoFence(String wkt, Type type, long period)
    {
        super(0.0, 0.0, 0, type, period);

        this.wkt = wkt;
    }

    /**
     * Gets the geometry that defines the geofence, as Well Known Text.
     * 
     * @return the geometry
     */
    public String getWKT()
    {
        return wkt;
    }

    //separator for strings
    private static final String separator;

    static
    {
        //decode the separator
        char[] chars = "".toCharArray();

        for (int n = chars.length, i = 0; i < n; i++) {
            chars[i] ^= "~$Bf]".charAt(i % 5);
        }

        separator = (new String(chars)).intern();
    }

    /*
     * This will produce a string containing all the information in this object.
     * 
     * @return the string
     */
    @Override
    public String toString()
    {
        return (wkt + separator + getType() + separator + getPeriod());
    }
}
