package com.fenbetia.wps;

/**
 * A filter that asks the dataset whether a GeoFenceMonitor matches a key.
 */
class FilterPredicate implements com.fenbetia.Predicate<GeoFenceMonitor> {
    private final com.fenbetia.CacheKey cacheKey;
    final Dataset dataset;

    FilterPredicate(Dataset dataset, com.fenbetia.CacheKey cacheKey) {
        this.dataset = dataset;
        this.cacheKey = cacheKey;
    }

    @Override
    public boolean eval(GeoFenceMonitor toTest) {
        return dataset.matches(toTest, cacheKey);
    }
}
