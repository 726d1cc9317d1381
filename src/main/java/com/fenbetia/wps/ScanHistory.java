package com.fenbetia.wps;

import com.fenbetia.PowerData;
import com.fenbetia.Timestamp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The access point scans of the last observation period. A scan's power data carries nothing
 * here but its count, so each slot keeps the number of access points seen.
 */
class ScanHistory
{
    private final long period;
    /**
     * Parallel lists: each time and count at the same index belong to one scan. They must always
     * be added to and removed from together.
     */
    private final LinkedList<Timestamp> times = new LinkedList<Timestamp>();
    private final LinkedList<Integer> counts = new LinkedList<Integer>();

    ScanHistory(long period)
    {
        this.period = period;
    }

    /**
     * Only the size of data is kept; the contents of data and filteredData are not read.
     */
    void add(List<PowerData> data, Timestamp now, List<PowerData> filteredData)
    {
        times.add(now);
        counts.add(data.size());
        // Drops from the front, so times must be added oldest first. A scan exactly period old, as
        // measured by elapsedSince, is kept.
        while (!times.isEmpty() && times.getFirst().elapsedSince(now) > period)
        {
            times.removeFirst();
            counts.removeFirst();
        }
    }

    /** The slot counts grouped into consecutive windows of <code>window</code> ms, newest last. */
    Iterable<List<Integer>> windows(long window, Timestamp now)
    {
        List<List<Integer>> result = new ArrayList<List<Integer>>();
        List<Integer> current = null;
        long currentIndex = -1;
        Iterator<Integer> count = counts.iterator();
        for (Timestamp time : times)
        {
            // With a window of 10000, elapsed 0 to 9999 falls in index 0 and 10000 to 19999 in
            // index 1. A window of 0 throws ArithmeticException.
            long index = time.elapsedSince(now) / window;
            // A new group starts whenever the index changes, so equal indices that are not
            // adjacent form separate groups.
            if (current == null || index != currentIndex)
            {
                current = new ArrayList<Integer>();
                result.add(current);
                currentIndex = index;
            }
            current.add(count.next());
        }
        return result;
    }

    int apCount()
    {
        int total = 0;
        for (int c : counts)
            total += c;
        return total;
    }

    int slotCount()
    {
        return counts.size();
    }

    double averageAps()
    {
        // An empty history gives 0.0, not NaN.
        return counts.isEmpty() ? 0.0 : (double) apCount() / counts.size();
    }

    @Override
    public String toString()
    {
        return counts.toString();
    }
}
