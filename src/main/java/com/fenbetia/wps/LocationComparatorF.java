/*
 * Orders Locations by ascending latitude, returning 0 when the two latitudes are equal.
 */
package com.fenbetia.wps;

import java.util.Comparator;

final class LocationComparatorF implements Comparator<Location> {
    @Override
    public int compare(Location a, Location b) {
        return a.latitude < b.latitude ? -1 : a.latitude > b.latitude ? 1 : 0;
    }
}
