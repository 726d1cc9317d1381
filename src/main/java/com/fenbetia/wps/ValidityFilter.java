package com.fenbetia.wps;

/**
 * Accepts a GeoFenceMonitor when it is inside.
 */
class ValidityFilter implements com.fenbetia.Predicate<GeoFenceMonitor> {
    private ValidityFilter() {}

    ValidityFilter(AccessMarker marker) {
        this();
    }
    
    @Override
    public boolean eval(GeoFenceMonitor toTest) {
        return toTest.isInside();
    }
}
