/*
 * Pairs a CellComparators key with its PositionResult and keeps a reference to the owning
 * CellPositionCache.
 */
package com.fenbetia.wps;

import com.fenbetia.CellComparators;
import com.fenbetia.Pair;

/**
 * An entry pairing a CellComparators key with its PositionResult
 */
class PairEntry extends Pair<CellComparators, PositionResult> {
    final CellPositionCache outer;

    private PairEntry(CellPositionCache this$0, CellComparators cells, PositionResult location) {
        super(cells, location);
        outer = this$0;
    }

    /**
     * The AccessMarker argument is not used; this constructor only forwards to the private one.
     */
    PairEntry(CellPositionCache this$0, CellComparators cells, PositionResult location, AccessMarker marker) {
        this(this$0, cells, location);
    }
}
