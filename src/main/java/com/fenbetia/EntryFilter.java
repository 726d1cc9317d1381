package com.fenbetia;

/** A test of one value. */
public interface EntryFilter<T>
{
    /**
     * True keeps the value, as FilteredIterable and SelectorPredicate use it.
     */
    boolean eval(T value);
}
