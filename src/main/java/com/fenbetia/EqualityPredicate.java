package com.fenbetia;

import java.util.Comparator;

/** True for values the comparator finds equal to the given one. */
final class EqualityPredicate<T> implements EntryFilter<T>
{
    private final Comparator<? super T> comparator;
    private final T value;

    EqualityPredicate(Comparator<? super T> comparator, T value)
    {
        this.comparator = comparator;
        this.value = value;
    }

    @Override
    public boolean eval(T other)
    {
        // The stored value is always the comparator's first argument, which matters for a
        // comparator that is not symmetric.
        return comparator.compare(value, other) == 0;
    }
}
