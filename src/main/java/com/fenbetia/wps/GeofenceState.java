package com.fenbetia.wps;

/** Where a location lies with respect to a geofence. */
enum GeofenceState
{
    INSIDE,
    OUTSIDE,
    /**
     * Set when the location's error reaches across the boundary.
     */
    UNKNOWN
}
