package com.fenbetia.wps;

import com.fenbetia.EntryFilter;
import com.fenbetia.Record;
import com.fenbetia.Timestamp;

/**
 * EntryFilter that keeps the first <code>minEntries</code> entries regardless of age and, after
 * those, keeps entries only while the preceding entry is younger than <code>minAge</code>.
 */
class AgeFilter implements EntryFilter<Record> {
    final ScanCollector owner;
    final int minEntries;
    final Timestamp now;
    final long minAge;
    private int count;
    private boolean keepNext;

    /**
     * @param owner      the collector that created this filter
     * @param minEntries the minimum number of entries to keep
     * @param now        the current time
     * @param minAge     the age limit
     */
    AgeFilter(ScanCollector owner, int minEntries, Timestamp now, long minAge) {
        this.owner      = owner;
        this.minEntries = minEntries;
        this.now        = now;
        this.minAge     = minAge;
        count           = 0;
        keepNext        = true;
    }

    @Override
    public boolean eval(Record obj) {
        final boolean keep = keepNext;

        // if we don't have enough entries yet, keep the next entry regardless of age
        keepNext =
                count < minEntries - 1 // if not enough
                ||
                obj.getAge().elapsedSince(now) < minAge // or if not too old
                ;

        ++count;

        return keep;
    }
}
