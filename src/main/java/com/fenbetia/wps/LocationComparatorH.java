/*
 * Orders Locations by ascending accuracy, returning 0 when the two accuracies are equal.
 */
package com.fenbetia.wps;

import java.util.Comparator;

final class LocationComparatorH implements Comparator<Location> {
    @Override
    public int compare(Location a, Location b) {
        return a.accuracy < b.accuracy ? -1 : a.accuracy > b.accuracy ? 1 : 0;
    }
}
