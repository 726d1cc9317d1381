/*
 * Supplies fixed smoothing settings through static getters that take no input.
 */
package com.fenbetia.wps;

/** Settings of the location smoothing. Times in ms, speeds in m/s. */
final class Config
{
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Config()
    {
    }

    static long getGkStationaryFilterLength()
    {
        return 20000;
    }

    static long getGkFilterLength()
    {
        return 10000;
    }

    static long getGbFilterLength()
    {
        return 10000;
    }

    static double getVelocityForgettingFactor()
    {
        return 0.5;
    }

    /**
     * With getMaxWalkingVelocity this gives a walking range of 0.5 to 2.5 m/s.
     */
    static double getMinWalkingVelocity()
    {
        return 0.5;
    }

    static double getMaxWalkingVelocity()
    {
        return 2.5;
    }

    static double getLowVelocity()
    {
        return 1.0;
    }
}
