package com.fenbetia;

/** The 48-bit identifier of a scanned source, such as an access point's MAC address. */
public class Identifier implements Comparable<Identifier>
{
    public static boolean toggle;

    private final long value;

    public Identifier(long value)
    {
        this.value = value;
    }

    /** The identifier as a number. */
    public long count()
    {
        return value;
    }

    @Override
    public int compareTo(Identifier o)
    {
        // Compared directly, because value - o.value can overflow.
        return value < o.value ? -1 : value > o.value ? 1 : 0;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Identifier && ((Identifier) o).value == value;
    }

    @Override
    public int hashCode()
    {
        // Folds the high 32 bits into the low ones, so equal values hash alike.
        return (int) (value ^ (value >>> 32));
    }

    /** Twelve hex digits. */
    @Override
    public String toString()
    {
        // Zero-padded: 0x1A2B prints as 000000001A2B.
        return String.format("%012X", value);
    }
}
