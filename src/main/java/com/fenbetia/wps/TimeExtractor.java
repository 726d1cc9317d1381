/*
 * For each monitor, extracts the time the dataset records for it and returns it as a Long.
 */
package com.fenbetia.wps;

import com.fenbetia.EntryExtractor;

class TimeExtractor
    extends EntryExtractor<GeoFenceMonitor,Long>
{
    final Dataset dataset;

    TimeExtractor(Dataset dataset)
    {
        this.dataset = dataset;
    }

    @Override
    public Long extract(GeoFenceMonitor position)
    {
        return this.dataset.timeOf(position);
    }
}
