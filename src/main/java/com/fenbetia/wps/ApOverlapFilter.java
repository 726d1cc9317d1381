/*
 * Keeps map entries whose snapshot's access-point measurements resemble those of a reference
 * snapshot, scored by SequenceUtils.similarity under ApComparators.COMPARATOR and compared against
 * a fixed threshold.
 */
package com.fenbetia.wps;

import com.fenbetia.ApComparators;
import com.fenbetia.EntryFilter;
import com.fenbetia.Measurement;
import com.fenbetia.SequenceUtils;
import java.util.List;
import java.util.Map;

class ApOverlapFilter
    implements EntryFilter<Map.Entry<CellSnapshot,ApCounts>>
{
    private final List<Measurement> aps;
    private final float threshold;

    ApOverlapFilter(CellSnapshot cells, float threshold)
    {
        // The threshold must lie in (0, 1], but this is checked only when assertions are enabled.
        assert (0.f < threshold && threshold <= 1f);

        this.aps = cells.getAPs();
        this.threshold = threshold;
    }

    @Override
    public boolean eval(Map.Entry<CellSnapshot,ApCounts> item)
    {
        return (SequenceUtils.similarity(aps,item.getKey().getAPs(),ApComparators.COMPARATOR) >= threshold);
    }
}
