/*
 * Orders Locations by ascending longitude using plain comparisons, so two equal longitudes compare
 * as 0.
 */
package com.fenbetia.wps;

import java.util.Comparator;

final class LocationComparatorG implements Comparator<Location> {
    @Override
    public int compare(Location location0, Location location1) {
        return location0.longitude < location1.longitude ? -1 : location0.longitude > location1.longitude ? 1 : 0;
    }
}
