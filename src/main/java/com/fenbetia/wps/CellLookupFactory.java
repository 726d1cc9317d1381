/*
 * A CellLookup that asks the session's findAccessPoint for the identifier and pairs any result
 * with -1 as its count.
 */
package com.fenbetia.wps;

import com.fenbetia.Identifier;
import com.fenbetia.Pair;

class CellLookupFactory implements CellLookup {
    final Locator outer;

    CellLookupFactory(Locator this$0) {
        outer = this$0;
    }

    @Override
    public Pair<LocationResult, Integer> resolve(PositioningSession s, Identifier cell) throws LookupException {
        LocationResult result = s.findAccessPoint(cell);
        // A null result from the session is returned as null rather than wrapped in a pair.
        return result == null ? null : Pair.of(result, Integer.valueOf(-1));
    }
}
