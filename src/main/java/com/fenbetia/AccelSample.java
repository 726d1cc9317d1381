/*
 * Stores one three-axis reading and gives its vector length, e.g. (3, 4, 0) has magnitude 5.
 */
package com.fenbetia;

/** One accelerometer reading. */
public class AccelSample
{
    private final double x, y, z;

    public AccelSample(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getMagnitude()
    {
        return Math.sqrt(x * x + y * y + z * z);
    }
}
