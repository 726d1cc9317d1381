package com.fenbetia;

import java.util.Comparator;

/** Orders Comparable values by their compareTo. */
final class NaturalComparator implements Comparator<Object>
{
    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object a, Object b)
    {
        // a must be Comparable, or the cast throws ClassCastException.
        return ((Comparable<Object>) a).compareTo(b);
    }
}
