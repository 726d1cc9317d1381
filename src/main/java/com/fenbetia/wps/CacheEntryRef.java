package com.fenbetia.wps;

/**
 * Holds a positioning session together with its source and index.
 */
class CacheEntryRef {
    final PositioningSession cacheEntry;
    final LocationResult source;
    final int index;
    CacheEntryRef(PositioningSession cacheEntry, LocationResult source, int index) {
        this.cacheEntry = cacheEntry;
        this.source = source;
        this.index = index;
    }
}
