package com.fenbetia.wps;

/** Adds a result to the set of a destination. */
interface ResultBuilder
{
    /**
     * Locator keeps one builder for each Destination in its builders map.
     */
    void add(LocationResultSet set, LocationResult result, int apCount);
}
