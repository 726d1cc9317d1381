package com.fenbetia.wps;

/**
 * Holds a positioning session together with its position result.
 */
class CacheMetadataPair {
    final PositioningSession cacheEntry;
    final PositionResult metadata;

    CacheMetadataPair(PositioningSession cacheEntry, PositionResult metadata) {
        this.cacheEntry = cacheEntry;
        this.metadata = metadata;
    }
}
