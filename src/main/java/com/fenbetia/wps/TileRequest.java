/*
 * Builds a tile request each time call runs, so the cache's tile count is read at call time rather
 * than at construction. The root element carries the timeout, the bias, the three load flags and
 * the cached tile count. It is followed by the shared authentication element and, when a scan was
 * given, the scan's access points, cells and GPS fixes.
 */
package com.fenbetia.wps;

import java.util.concurrent.Callable;

/** Writes a {@link TileFetcher}'s request: the scan around which tiles are wanted, and what to load. */
final class TileRequest implements Callable<String>
{
    private final TileFetcher fetcher;
    private final WPSAuthentication auth;
    private final TileCache cache;
    private final CellSnapshot scan;
    private final long timeout;
    private final long loadBias;
    private final boolean loadRings;
    private final boolean loadDim;
    private final boolean loadLowHorizon;

    TileRequest(TileFetcher fetcher, WPSAuthentication auth, TileCache cache, CellSnapshot scan, long timeout,
                long loadBias, boolean loadRings, boolean loadDim, boolean loadLowHorizon)
    {
        this.fetcher = fetcher;
        this.auth = auth;
        this.cache = cache;
        this.scan = scan;
        this.timeout = timeout;
        this.loadBias = loadBias;
        this.loadRings = loadRings;
        this.loadDim = loadDim;
        this.loadLowHorizon = loadLowHorizon;
    }

    /**
     * Each call builds a new string, so two calls can differ if the cache changes between them.
     */
    @Override
    public String call()
    {
        // Values use their default string forms, so timeout 5000 and rings true give
        // timeout="5000" and rings="true".
        StringBuilder rq = new StringBuilder("<tile-request timeout=\"").append(timeout).append("\" bias=\"")
                .append(loadBias).append("\" rings=\"").append(loadRings).append("\" dim=\"").append(loadDim)
                .append("\" low-horizon=\"").append(loadLowHorizon).append("\" cached=\"")
                .append(cache.getTileCount()).append("\">");
        LocationRequestBuilder.authentication(rq, auth);
        // A null scan is allowed and gives a request with only the authentication element.
        if (scan != null)
            LocationRequestBuilder.scan(rq, scan);
        return rq.append("</tile-request>").toString();
    }
}
