/*
 * Returns one plus LocationFilter.circularDistance of the two values, so a distance of 0 gives
 * 1.0.
 */
package com.fenbetia.wps;

class OffsetSmoother
    implements Smoother
{
    final LocationFilter filter;

    OffsetSmoother(LocationFilter filter)
    {
        this.filter = filter;
    }

    @Override
    public double smooth(double expected,double actual)
    {
        return 1 + LocationFilter.circularDistance(expected,actual);
    }
}
