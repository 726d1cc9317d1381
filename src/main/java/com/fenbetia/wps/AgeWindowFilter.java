/*
 * Keeps records whose age, measured as time elapsed since the given now, is no more than the
 * window; the bound is inclusive.
 */
package com.fenbetia.wps;

import com.fenbetia.Duration;
import com.fenbetia.EntryFilter;
import com.fenbetia.Record;

class AgeWindowFilter
    implements EntryFilter<Record>
{
    final TrackBuilder builder;
    final Duration now;
    final long window;

    AgeWindowFilter(TrackBuilder builder,Duration now,long window)
    {
        this.builder = builder;
        this.now = now;
        this.window = window;
    }

    @Override
    public boolean eval(Record value)
    {
        // With a window of 60, an elapsed value of 60 passes and 61 fails.
        return (value.getAge().elapsedSince(now) <= window);
    }
}
