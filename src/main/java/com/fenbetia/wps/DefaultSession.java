/*
 * Implements a PositioningSession in which every lookup and tile read returns null, so callers
 * must handle a null result. The only state that changes is the open flag, which close clears and
 * isOpen reports.
 */
package com.fenbetia.wps;

import com.fenbetia.CacheEntryIterator;
import com.fenbetia.GsmCellFactory;
import com.fenbetia.Identifier;
import com.fenbetia.PackedIdentity;
import com.fenbetia.Pair;

/** The session {@link PositioningSession#create} makes for a user: it holds no tables, so finds nothing. */
final class DefaultSession extends PositioningSession
{
    private final String username;
    private final String realm;
    private boolean open = true;

    DefaultSession(String username, String realm)
    {
        this.username = username;
        this.realm = realm;
    }

    /**
     * Builds a fresh session for the given user and realm; the new session starts open whatever
     * this one's state is.
     */
    @Override
    protected PositioningSession newInstance(String username, String realm)
    {
        return new DefaultSession(username, realm);
    }

    @Override
    public void close()
    {
        // Closing cannot be undone here, because no method sets open back to true and reset leaves
        // it unchanged.
        open = false;
    }

    @Override
    public LocationResult findAccessPoint(Identifier id)
    {
        // Returns null instead of throwing, so every caller gets no result for any identifier.
        return null;
    }

    @Override
    public LocationResult lookupAccessPoint(Identifier id)
    {
        return null;
    }

    @Override
    public Pair<LocationResult, Integer> getAccessPointCounts(Identifier id)
    {
        return null;
    }

    @Override
    public PositionResult readTile(CacheEntryIterator cacheEntry)
    {
        return null;
    }

    @Override
    public PositionResult readTileFor(GsmCellFactory info)
    {
        return null;
    }

    @Override
    public PositionResult readTileAt(PackedIdentity newAps, int key)
    {
        return null;
    }

    @Override
    public boolean isOpen()
    {
        return open;
    }

    /**
     * Does nothing, so a closed session stays closed after reset.
     */
    @Override
    public void reset()
    {
    }
}
