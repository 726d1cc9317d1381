/*
 * Pairs a monitor's own entry time with the time the dataset records for it, both as Long, in an
 * IntPair.
 */
package com.fenbetia.wps;

import com.fenbetia.EntryExtractor;
import com.fenbetia.IntPair;

class PairExtractor
    extends EntryExtractor<GeoFenceMonitor,IntPair<Long,Long>>
{
    final Dataset dataset;

    PairExtractor(Dataset dataset)
    {
        this.dataset = dataset;
    }

    @Override
    public IntPair<Long,Long> extract(GeoFenceMonitor location)
    {
        final Long entryTime = location.getEntryTime();
        final Long exitTime = this.dataset.timeOf(location);

        return IntPair.of(entryTime,exitTime);
    }
}
