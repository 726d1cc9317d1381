package com.fenbetia;

/** A point in time, in milliseconds. */
public class Timestamp implements Comparable<Timestamp>
{
    private final long value;

    public Timestamp(long millis)
    {
        this.value = millis;
    }

    public static Timestamp now()
    {
        // Wall-clock time, which jumps when the clock is set, unlike ElapsedTimer.
        return new Timestamp(System.currentTimeMillis());
    }

    public long getValue()
    {
        return value;
    }

    /** The milliseconds from this time to <code>now</code>. */
    public long elapsedSince(Timestamp now)
    {
        // Positive when now is later: 1000 to 2000 gives 1000, and 2000 to 1000 gives -1000.
        return now.value - value;
    }

    /** The milliseconds between the two times, whichever comes first. */
    public long differenceMillis(Timestamp other)
    {
        // Never negative: 1000 and 2000 give 1000 in either order.
        return Math.abs(value - other.value);
    }

    @Override
    public int compareTo(Timestamp o)
    {
        // Compared directly, because value - o.value can overflow.
        return value < o.value ? -1 : value > o.value ? 1 : 0;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Timestamp && ((Timestamp) o).value == value;
    }

    @Override
    public int hashCode()
    {
        return (int) (value ^ (value >>> 32));
    }
}
