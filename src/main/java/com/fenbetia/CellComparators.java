/*
 * Pairs a scanned cell with its kind, signal strength, time and source. Equality and hashing use
 * the cell alone, so two scans of the same cell with different signal or time are equal.
 * CELL_COMPARATOR sorts by the cell's packed number.
 */
package com.fenbetia;

import com.fenbetia.wps.Config2;

import java.util.Comparator;

/** A scanned cell: the cell, its signal strength and when it was seen. */
public class CellComparators implements Record
{
    /** Orders cells by their packed identity. */
    public static final Comparator<CellComparators> CELL_COMPARATOR = new Comparator<CellComparators>() {
        @Override
        public int compare(CellComparators a, CellComparators b)
        {
            long x = a.event.toLong(), y = b.event.toLong();
            // Compares explicitly rather than subtracting, since the difference of two packed
            // longs could overflow and flip the sign.
            return x < y ? -1 : x > y ? 1 : 0;
        }
    };

    private final CellEvent event;
    private final int kind;
    private final int rssi;
    private final long time;
    private final CellSource source;

    public CellComparators(CellEvent event, int kind, int rssi, long time, CellSource source)
    {
        this.event = event;
        this.kind = kind;
        this.rssi = rssi;
        this.time = time;
        this.source = source;
    }

    /** Signal strength in dBm from an ASU reading (99: unknown, the weakest usable). */
    public static int rssiToLevel(int asu)
    {
        // E.g. ASU 0 gives -113 dBm and ASU 31 gives -51 dBm, while 99 takes the configured
        // minimum instead.
        return asu == 99 ? Config2.getMinCellRssi() : -113 + 2 * asu;
    }

    public CellEvent getEvent()
    {
        return event;
    }

    public long getTime()
    {
        return time;
    }

    @Override
    public Timestamp getAge()
    {
        return new Timestamp(time);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CellComparators && ((CellComparators) o).event.equals(event);
    }

    @Override
    public int hashCode()
    {
        return event.hashCode();
    }

    @Override
    public String toString()
    {
        return event + " " + rssi;
    }
}
