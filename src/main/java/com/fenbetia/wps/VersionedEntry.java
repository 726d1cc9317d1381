/*
 * Pairs a FilterSet with a CacheFileName and orders entries by the file name's version through
 * VERSION_COMPARATOR; pendingRequest is mutable and plays no part in the ordering.
 */
package com.fenbetia.wps;

/**
 * An entry ordered by the version of its cache file name.
 */
class VersionedEntry implements Comparable<VersionedEntry> {
    final FilterSet filterSet;
    final CacheFileName entry;

    PositioningSession pendingRequest;

    public VersionedEntry(FilterSet filterSet, CacheFileName entry) {
        this.filterSet = filterSet;
        this.entry = entry;
    }

    @Override
    public int compareTo(VersionedEntry other) {
        // A null argument throws NullPointerException when other.entry is read.
        return CacheFileName.VERSION_COMPARATOR.compare(entry,other.entry);
    }
    
    @Override
    public String toString() {
        return entry.toString();
    }
}
