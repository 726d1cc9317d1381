package com.fenbetia.wps;

import java.io.IOException;

import com.fenbetia.CacheEntryIterator;
import com.fenbetia.GsmCellFactory;
import com.fenbetia.Identifier;
import com.fenbetia.Pair;
import com.fenbetia.PackedIdentity;

/**
 * Represents a positioning session.
 */
public abstract class PositioningSession
{
    /**
     * Singleton instance used by all the calls to PositioningSession.create()
     */
    private static PositioningSession instance;

    /**
     * Message of the exception thrown by setInstance()
     */
    private static final String UNSUPPORTED_MESSAGE = decode("");

    /**
     * Not supported: always throws UnsupportedOperationException.
     *
     * @param instance_ new singleton instance
     */
    public static void setInstance(final PositioningSession instance_)
    {
        throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
    }

    /**
     * Factory method for PositioningSession.
     *
     * @param username username
     * @param realm realm
     * @return a PositioningSession
     */
    public static PositioningSession create(final String username,
                                            final String realm)
    {
        if (instance == null) {
            return new DefaultSession(username, realm);
        } else {
            return instance.newInstance(username, realm);
        }
    }

    /**
     * Factory method used by create()
     *
     * @param username username
     * @param realm realm
     * @return a new PositioningSession
     */
    protected abstract PositioningSession newInstance(final String username,
                                                      final String realm);

    /**
     * Shuts down the PositioningSession
     */
    public abstract void close()
    throws IOException;

    /**
     * Looks up an access point.
     *
     * @param id identifies the desired access point
     * @return the access point associated with the id
     */
    public abstract LocationResult findAccessPoint(final Identifier id)
    throws LookupException;

    /**
     * Looks up an access point.
     *
     * @param id identifies the access point
     * @return the access point associated with the id
     */
    public abstract LocationResult lookupAccessPoint(final Identifier id)
    throws LookupException;

    /**
     * Returns the access point associated with the id, together with a count.
     *
     * @param id identifies the desired access point
     * @return (access point, count)
     */
    public abstract Pair<LocationResult,Integer>
    getAccessPointCounts(final Identifier id)
    throws LookupException;

    /**
     * Reads the tile referred to by the cache entry.
     * @param cacheEntry the tile to read
     * @return the result for the tile
     */
    public abstract PositionResult readTile(final CacheEntryIterator cacheEntry)
        throws LookupException;

    /**
     * Reads the tile for the cell information specified.
     * @param info cell information
     * @return the result for the tile
     */
    public abstract PositionResult readTileFor(final GsmCellFactory info)
        throws LookupException;

    /**
     * Reads the tile for the access points specified.
     * @param newAps access points
     * @param key_ key
     * @return the result for the tile
     */
    public abstract PositionResult readTileAt(final PackedIdentity newAps,
                                              final int key_)
        throws LookupException;

    /**
     * Reports whether this PositioningSession object is open.
     *
     * @return true if this PositioningSession object is open
     */
    public abstract boolean isOpen();

    /**
     * Resets state.
     */
    public abstract void reset();

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String s)
    {
        final char[] chars = s.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 5) {
            case 0:
                mask = 84;
                break;
            case 1:
                mask = 42;
                break;
            case 2:
                mask = 5;
                break;
            case 3:
                mask = 3;
                break;
            default:
                mask = 123;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
