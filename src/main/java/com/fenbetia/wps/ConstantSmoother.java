/*
 * A Smoother that returns 1.0 for every expected and actual value.
 */
package com.fenbetia.wps;

class ConstantSmoother
    implements Smoother
{
    final LocationFilter filter;

    ConstantSmoother(LocationFilter filter)
    {
        this.filter = filter;
    }

    @Override
    public double smooth(double expected,double actual)
    {
        return 1.0;
    }
}
