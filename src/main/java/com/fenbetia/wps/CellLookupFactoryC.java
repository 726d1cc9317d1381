/*
 * A CellLookup that returns the session's getAccessPointCounts pair for the identifier unchanged,
 * without the -1 count used by CellLookupFactory.
 */
package com.fenbetia.wps;

import com.fenbetia.Identifier;
import com.fenbetia.Pair;

class CellLookupFactoryC implements CellLookup {
    final Locator outer;

    CellLookupFactoryC(Locator this$0) {
        outer = this$0;
    }

    @Override
    public Pair<LocationResult, Integer> resolve(PositioningSession s, Identifier id) throws LookupException {
        return s.getAccessPointCounts(id);
    }
}
