package com.fenbetia.wps;

import java.util.Map;

import com.fenbetia.EntryFilter;

/**
 * Accepts entries whose key the snapshot's access points and cells are
 * subsets of.
 *
 */
class SubsetFilter<T> implements EntryFilter<Map.Entry<CellSnapshot,T>>
{
    private final CellSnapshot snapshot;

    private SubsetFilter(final CellSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    @Override
    public boolean eval(final Map.Entry<CellSnapshot,T> entry)
    {
        return snapshot.isSubsetOfAPs(entry.getKey().getAPs()) &&
               snapshot.isSubsetOfCells(entry.getKey().getCells());
    }
}
