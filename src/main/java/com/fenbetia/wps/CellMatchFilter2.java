/*
 * Accepts an entry when its snapshot shares at least one cell key with the reference snapshot
 * given at construction. Keys come only from CellIdentity events that have a cell id. Reference
 * keys are built once, and each eval refills a reused list with the candidate's keys and counts
 * the overlap.
 */
package com.fenbetia.wps;

import com.fenbetia.CellComparators;
import com.fenbetia.CellIdentity;
import com.fenbetia.EntryFilter;
import com.fenbetia.SequenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class CellMatchFilter2 implements EntryFilter<Map.Entry<CellSnapshot, ApCounts>> {

    CellMatchFilter2(CellSnapshot ref) {
        collectCellKeys(ref.getCells(), rcells);
    }

    private static void collectCellKeys(List<CellComparators> scells,
                                        List<Long> dest) {
        for (CellComparators scell : scells) {
            if (scell.getEvent() instanceof CellIdentity) {
                final CellIdentity cell = (CellIdentity) scell.getEvent();
                if (cell.hasCellId()) {
                    // key: MCC from bit 42, MNC from bit 32, cell id below
                    final long high = ((long) cell.getResultCode().getMajor() << 42) | ((long) cell.getResultCode().getMinor() << 32);
                    final long low = cell.getCid();
                    // Major 1, minor 2 and cid 5 give 4406636445701.
                    dest.add(high | low);
                }
            }
            // Location.halt ends the scan early, and the keys gathered so far are still sorted and
            // used.
            if (Location.halt) {
                break;
            }
        }
        // Sorting and then removing duplicates leaves each list ascending and unique when
        // intersectionSize compares them.
        Collections.sort(dest);
        SequenceUtils.removeDuplicates(dest);
    }

    @Override
    public boolean eval(Map.Entry<CellSnapshot, ApCounts> obj) {
        scells.clear();
        collectCellKeys(obj.getKey().getCells(), scells);
        final int n = SequenceUtils.intersectionSize(scells, rcells);
        return n > 0;
    }

    private final List<Long> rcells = new ArrayList<Long>();
    private final List<Long> scells = new ArrayList<Long>();

}
