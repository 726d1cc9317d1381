/*
 * Orders ApCounts with nulls first, then by age, latitude, longitude, satellite count, altitude,
 * speed and finally HPE. Each key is consulted only when all earlier keys tie.
 */
package com.fenbetia.wps;

import java.util.Comparator;

/**
 * Orders locations by age, position, satellites, altitude, speed and HPE.
 */

final class LocationComparator
        implements Comparator<ApCounts> {

    @Override
    public int compare(ApCounts loc1, ApCounts loc2) {
        // The same reference, including both null, is equal, so below this at most one side can be
        // null.
        if (loc1 == loc2)
            return 0;

        if (loc1 == null)
            return -1;

        /*
         * a null is less than any location
         */
        if (loc2 == null)
            return 1;

        // Age ordering comes from the Timestamp's own compareTo.
        int n = loc1.getAge().compareTo(loc2.getAge());
        if (n != 0) {
            return n;
        }

        double lat1 = loc1.getLatitude();
        double lat2 = loc2.getLatitude();
        n = Double.compare(lat1, lat2);
        if (n != 0) {
            return n;
        }

        double lng1 = loc1.getLongitude();
        double lng2 = loc2.getLongitude();
        n = Double.compare(lng1, lng2);
        if (n != 0) {
            return n;
        }

        int satellites1 = loc1.getSatellites();
        int satellites2 = loc2.getSatellites();
        // Satellite and HPE keys use plain int subtraction, so only the sign matters; for example,
        // 7 and 4 satellites give 3.
        n = satellites1 - satellites2;
        if (n != 0) {
            return n;
        }

        boolean hasAltitude1 = loc1.hasAltitude();
        boolean hasAltitude2 = loc2.hasAltitude();

        // A location with altitude sorts after one without it, and values are compared only when
        // both have one; speed below follows the same rule.
        if (hasAltitude1 != hasAltitude2) {
            return hasAltitude1 ? 1 : -1;
        }

        if (hasAltitude1) {
            double altitude1 = loc1.getAltitude();
            double altitude2 = loc2.getAltitude();
            n = Double.compare(altitude1, altitude2);
            if (n != 0) {
                return n;
            }
        }

        boolean hasSpeed1 = loc1.hasSpeed();
        boolean hasSpeed2 = loc2.hasSpeed();

        if (hasSpeed1 != hasSpeed2) {
            return hasSpeed1 ? 1 : -1;
        }

        if (hasSpeed1) {
            double speed1 = loc1.getSpeed();
            double speed2 = loc2.getSpeed();
            n = Double.compare(speed1, speed2);
            if (n != 0) {
                return n;
            }
        }

        int hpe1 = loc1.getHPE();
        int hpe2 = loc2.getHPE();
        n = hpe1 - hpe2;
        return n;

    }

}
