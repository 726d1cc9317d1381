/*
 * Orders PairEntry objects by their CellComparators key through Record.COMPARATOR, ignoring the
 * PositionResult half.
 */
package com.fenbetia.wps;

import com.fenbetia.Record;

import java.util.Comparator;

final class PairComparator implements Comparator<PairEntry> {
    @Override
    public int compare(PairEntry e1, PairEntry e2) {
        return Record.COMPARATOR.compare(e1.first, e2.first);
    }
}
