package com.fenbetia.wps;

import com.fenbetia.CacheKey;

import java.util.Map;

/** The keys of monitored fences, and when each may next cross its boundary. */
class Dataset
{
    static int selfcheck;

    private final Map<GeoFenceMonitor, CacheKey> keys;

    Dataset(Map<GeoFenceMonitor, CacheKey> keys)
    {
        this.keys = keys;
    }

    boolean matches(GeoFenceMonitor monitor, CacheKey key)
    {
        // A null key never matches, and neither does a monitor with no stored key.
        return key != null && key.equals(keys.get(monitor));
    }

    /** The earliest time the monitor's location can reach the fence's boundary (ms). */
    Long timeOf(GeoFenceMonitor monitor)
    {
        // The time to the boundary is in seconds and is scaled to ms; for example, entry 5000 and
        // 12 s give 17000.
        return monitor.getEntryTime() + monitor.getTimeToBoundary() * 1000;
    }
}
