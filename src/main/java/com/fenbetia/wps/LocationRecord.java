package com.fenbetia.wps;

/**
 * Holds a location together with an index array and a count.
 */
class LocationRecord
{
    final Location location;
    final int[] indices;
    final int count;

    LocationRecord(Location location, int[] indices, int count)
    {
        this.location = location;
        this.indices = indices;
        this.count = count;
    }

    LocationRecord(LocationRecord that)
    {
        this(that.location, that.indices, that.count);
    }
}
