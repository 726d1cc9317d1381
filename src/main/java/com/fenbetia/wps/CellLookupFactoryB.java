/*
 * A CellLookup that asks the session's lookupAccessPoint for the identifier and pairs any result
 * with -1 as its count.
 */
package com.fenbetia.wps;

import com.fenbetia.Identifier;
import com.fenbetia.Pair;

class CellLookupFactoryB implements CellLookup {
    final Locator outer;

    CellLookupFactoryB(Locator this$0) {
        outer = this$0;
    }

    @Override
    public Pair<LocationResult, Integer> resolve(PositioningSession s, Identifier id) throws LookupException {
        LocationResult result = s.lookupAccessPoint(id);
        // A null result from the session is returned as null rather than wrapped in a pair.
        return result == null ? null : Pair.of(result, Integer.valueOf(-1));
    }
}
