/*
 * Declares six lookups: by cell identifier, cached-entry iterator, identity range, cell factory,
 * fallback source and scored key. Each one reads through a BitReader and may throw
 * LookupException, and three of them answer with a PositionResult.
 */
package com.fenbetia.wps;

import com.fenbetia.CacheEntryIterator;
import com.fenbetia.GsmCellFactory;
import com.fenbetia.Identifier;
import com.fenbetia.PackedIdentity;
import com.fenbetia.Pair;

public interface LocationQuery
{
    LocationResult lookupCell(Identifier key,BitReader reader)
        throws LookupException;

    PositionResult lookupTrack(CacheEntryIterator iterator,
                               BitReader reader)
        throws LookupException;

    PositionResult lookupRange(PackedIdentity source,
                               long from,
                               long to,
                               BitReader reader)
        throws LookupException;

    PositionResult lookupRoute(GsmCellFactory cells,BitReader reader)
        throws LookupException;

    LocationResult lookupFallback(Identifier source,BitReader reader)
        throws LookupException;

    /**
     * Returns the result together with an Integer in one Pair.
     */
    Pair<LocationResult,Integer> lookupScored(Identifier key,BitReader reader)
        throws LookupException;
}
