package com.fenbetia.wps;

import com.fenbetia.Timestamp;

import java.util.Comparator;

/** A location fix: position, horizontal error (HPE, m), what it rests on, and when. */
public class ApCounts extends WPSLocation
{
    static final Comparator<ApCounts> GPS_COMPARATOR = new LocationComparator();

    private double latitude;
    private double longitude;
    private final int hpe;
    private final boolean adequate;
    private final int nap;
    private final int ncell;
    private final Timestamp age;
    private Double altitude;
    private Double speed;
    private Double bearing;
    private int satellites;

    /**
     * @param hpe the horizontal error, or -1 when unknown
     * @param adequate whether the fix is good enough to report
     * @param nap the number of access points it rests on
     * @param ncell the number of cells it rests on
     */
    public ApCounts(double latitude, double longitude, int hpe, boolean adequate, int nap, int ncell, Timestamp age)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.hpe = hpe;
        this.adequate = adequate;
        this.nap = nap;
        this.ncell = ncell;
        this.age = age;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public boolean hasAltitude()
    {
        return altitude != null;
    }

    public double getAltitude()
    {
        return altitude;
    }

    public boolean hasSpeed()
    {
        return speed != null;
    }

    public double getSpeed()
    {
        return speed;
    }

    public void setSpeed(double speed)
    {
        this.speed = speed;
    }

    public boolean hasBearing()
    {
        return bearing != null;
    }

    public double getBearing()
    {
        return bearing;
    }

    public void setBearing(double bearing)
    {
        this.bearing = bearing;
    }

    public boolean hasHPE()
    {
        return hpe >= 0;
    }

    public int getHPE()
    {
        return hpe;
    }

    public boolean isAdequate()
    {
        return adequate;
    }

    public boolean isLowSpeed()
    {
        return hasSpeed() && speed < Config.getLowVelocity();
    }

    /** GPS satellites used: none for a network fix. */
    public int getSatellites()
    {
        return satellites;
    }

    public Timestamp getAge()
    {
        return age;
    }

    public int getNAP()
    {
        return nap;
    }

    public int getNCell()
    {
        return ncell;
    }

    @Override
    public String toString()
    {
        return latitude + "," + longitude + " +/-" + hpe;
    }
}
