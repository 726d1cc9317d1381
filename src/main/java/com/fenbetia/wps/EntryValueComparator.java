/*
 * Orders map entries keyed by CacheFileName by their Integer values alone, ignoring keys.
 */
package com.fenbetia.wps;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares map entries by their values
 */
class EntryValueComparator implements Comparator<Map.Entry<CacheFileName, Integer>>
{
    final Model model;

    EntryValueComparator(Model model)
    {
        this.model = model;
    }

    @Override
    public int compare(Map.Entry<CacheFileName, Integer> lhs,
                       Map.Entry<CacheFileName, Integer> rhs)
    {
        // Ascending: value 3 sorts before 7, and equal values compare as 0 whatever the keys.
        return lhs.getValue().compareTo(rhs.getValue());
    }
}
