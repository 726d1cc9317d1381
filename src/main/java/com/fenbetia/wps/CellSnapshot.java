package com.fenbetia.wps;

import com.fenbetia.ApComparators;
import com.fenbetia.CellComparators;
import com.fenbetia.Measurement;
import com.fenbetia.SequenceUtils;

import java.util.List;

/** What one scan or tile holds: access points, cells and GPS fixes. */
class CellSnapshot
{
    private final List<Measurement> aps;
    private final List<CellComparators> cells;
    private final List<ApCounts> gps;

    /**
     * The lists are kept as passed, not copied, so later changes by the caller show through here.
     */
    CellSnapshot(List<Measurement> aps, List<CellComparators> cells, List<ApCounts> gps)
    {
        this.aps = aps;
        this.cells = cells;
        this.gps = gps;
    }

    List<Measurement> getAPs()
    {
        return aps;
    }

    List<CellComparators> getCells()
    {
        return cells;
    }

    Iterable<ApCounts> getGpsLocations()
    {
        return gps;
    }

    /** The newest GPS fix, or null. */
    ApCounts getLatestGps()
    {
        // An empty list gives null. Among fixes of equal age, the first in list order wins,
        // because only a strictly greater age replaces it.
        ApCounts latest = null;
        for (ApCounts fix : gps)
            if (latest == null || fix.getAge().compareTo(latest.getAge()) > 0)
                latest = fix;
        return latest;
    }

    /** Whether every access point of this snapshot is among the given ones. */
    boolean isSubsetOfAPs(List<Measurement> others)
    {
        // Access points are compared with ApComparators.COMPARATOR, not with equals().
        return SequenceUtils.isSubsetWith(aps, others, ApComparators.COMPARATOR);
    }

    boolean isSubsetOfCells(List<CellComparators> others)
    {
        return SequenceUtils.isSubsetWith(cells, others, CellComparators.CELL_COMPARATOR);
    }
}
