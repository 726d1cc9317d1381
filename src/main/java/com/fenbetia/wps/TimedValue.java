/*
 * Pairs a value with a time and tests which of two pairs lies nearer a target time.
 */
package com.fenbetia.wps;

class TimedValue
{
    final long time;
    final long value;

    TimedValue(long time, long value)
    {
        this.time = time;
        this.value = value;
    }

    boolean isCloserTo(TimedValue other, long time)
    {
        // Equal distances return false.
        return Math.abs(this.time - time) < Math.abs(other.time - time);
    }
}
