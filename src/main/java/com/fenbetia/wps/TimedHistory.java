package com.fenbetia.wps;

import com.fenbetia.Timestamp;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** Samples kept for a number of milliseconds after they were added. */
final class TimedHistory<T> implements Iterable<T>
{
    /**
     * How long a sample is kept, in milliseconds, checked against each sample's stamp in prune.
     */
    private final int keepMillis;
    private final LinkedList<T> samples = new LinkedList<T>();
    /**
     * Parallel to samples: entry i is when sample i was added, so both lists must grow and shrink
     * together.
     */
    private final LinkedList<Timestamp> added = new LinkedList<Timestamp>();

    TimedHistory(int keepMillis)
    {
        this.keepMillis = keepMillis;
    }

    void addAll(List<T> list)
    {
        Timestamp now = Timestamp.now();
        for (T sample : list)
        {
            samples.add(sample);
            // Every sample of one call gets the same stamp, so a batch is always pruned as a
            // whole.
            added.add(now);
        }
    }

    /** Drops the samples added more than the kept time before <code>now</code>. */
    void prune(Timestamp now)
    {
        // Stopping at the first entry still kept relies on stamps being appended in time order,
        // oldest at the head.
        while (!added.isEmpty() && added.getFirst().elapsedSince(now) > keepMillis)
        {
            added.removeFirst();
            samples.removeFirst();
        }
    }

    int size()
    {
        return samples.size();
    }

    @Override
    public Iterator<T> iterator()
    {
        return samples.iterator();
    }
}
