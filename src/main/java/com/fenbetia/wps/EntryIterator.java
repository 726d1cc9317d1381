/*
 * Wraps an iterator over entries whose values are Pair objects and hands out each entry with only
 * the pair's first element as its value, while hasNext and remove go straight to the wrapped
 * iterator.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;
import java.util.Iterator;
import java.util.Map;

class EntryIterator implements Iterator
{
    final AgedCache cache;

    private final Iterator iterator;

    EntryIterator(AgedCache cache, Iterator iterator)
    {
        this.cache = cache;
        this.iterator = iterator;
    }

    @Override
    public boolean hasNext()
    {
        return this.iterator.hasNext();
    }

    @Override
    public Map.Entry next()
    {
        final Map.Entry entry;

        // A value that is not a Pair makes the cast below throw ClassCastException, and setValue
        // on the returned entry changes only that SimpleEntry, not the wrapped map.
        entry = (Map.Entry)this.iterator.next();

        // expose only the first element of the cached pair as the value
        return new SimpleEntry(this,entry.getKey(),((Pair)entry.getValue()).first);
    }

    @Override
    public void remove()
    {
        this.iterator.remove();
    }
}
