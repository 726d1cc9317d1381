/*
 * Collects LocationResults per PositioningSession and hands each one to the ResultBuilder that the
 * owning Locator's builders holds for a destination.
 */
package com.fenbetia.wps;

import java.util.HashMap;

/**
 * A map from PositioningSession to LocationResultSet
 */
class SessionMap extends HashMap<PositioningSession, LocationResultSet> {
    final Locator outer;

    private SessionMap(Locator this$0) {
        super();
        outer = this$0;
    }

    SessionMap(Locator this$0, CellLookupFactory marker) {
        this(this$0);
    }

    /**
     * Let dest know about the given PositioningSession -> LocationResult correspondence
     */
    void add(Destination dest, PositioningSession s, LocationResult result, int apCount) {
        // A session's result set is created on its first add and reused for later adds.
        LocationResultSet set = (LocationResultSet) get(s);
        if(set == null) {
            set = new LocationResultSet();
            put(s, set);
        }
        // dest must have a builder in outer.builders, or builder.add below throws
        // NullPointerException.
        ResultBuilder builder = (ResultBuilder) outer.builders.get(dest);
        builder.add(set, result, apCount);
    }
}
