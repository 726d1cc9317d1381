package com.fenbetia.wps;

/**
 * A LocationRecord child of the given parent that holds an array of longs.
 */
class LongArrayNode extends LocationRecord
{
    final long[] values;

    LongArrayNode(LocationRecord parent,long[] values)
    {
        super(parent);
        this.values = values;
    }
}
