package com.fenbetia.wps;

import com.fenbetia.Measurement;

/** Estimates the size of requests. */
final class RequestUtils
{
    /** Bytes of an access point, a cell and a GPS fix in a request. */
    private static final int AP_BYTES = 48, CELL_BYTES = 64, GPS_BYTES = 96;

    private RequestUtils()
    {
    }

    /** The bytes a request carrying the cache's facts takes; with the network names when asked. */
    static long rqSize(TileCache cache, boolean includeSsid)
    {
        // Each count is widened to long before the multiplication, so large counts cannot overflow
        // int. For example, 10 APs, 2 cells and 1 fix give 480 + 128 + 96 = 704 bytes.
        long size = (long) cache.getApCount() * AP_BYTES + (long) cache.getCellCount() * CELL_BYTES
                + (long) cache.getGpsCount() * GPS_BYTES;
        if (includeSsid)
            for (Measurement ap : cache.getAccessPoints())
                if (ap.getLabel() != null)
                    size += ap.getLabel().length();
        return size;
    }
}
