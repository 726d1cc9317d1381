/*
 * Gives a lazy, filtered view of an iterable: each call to iterator() wraps a fresh source
 * iterator, and the filter runs only as elements are asked for.
 */
package com.fenbetia;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The elements of an iterable that pass a filter, tested as they are iterated. */
final class FilteredIterable<T> implements Iterable<T>
{
    private final Iterable<T> source;
    private final EntryFilter<? super T> filter;

    FilteredIterable(Iterable<T> source, EntryFilter<? super T> filter)
    {
        this.source = source;
        this.filter = filter;
    }

    @Override
    public Iterator<T> iterator()
    {
        final Iterator<T> it = source.iterator();
        return new Iterator<T>() {
            private T next;
            private boolean ready;

            @Override
            public boolean hasNext()
            {
                // Skips failing elements until one passes; calling hasNext twice does not advance,
                // since ready stays true until next() takes the held element.
                while (!ready && it.hasNext())
                {
                    T candidate = it.next();
                    if (filter.eval(candidate))
                    {
                        next = candidate;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public T next()
            {
                if (!hasNext())
                    throw new NoSuchElementException();
                // Clearing ready lets the next hasNext call look past the element just returned;
                // without it the same element would come back again.
                ready = false;
                return next;
            }

            @Override
            public void remove()
            {
                throw new UnsupportedOperationException();
            }
        };
    }
}
