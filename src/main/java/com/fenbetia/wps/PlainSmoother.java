package com.fenbetia.wps;

// Weighs a sample by the circular distance of its age within the filter period, plus an offset.
class PlainSmoother
        implements Smoother
{
    final LocationFilter filter;

    PlainSmoother(LocationFilter filter)
    {
        this.filter = filter;
    }

    @Override
    public double smooth(double x, double y)
    {
        return LocationFilter.circularDistance(x, y) + 2;
    }
}
