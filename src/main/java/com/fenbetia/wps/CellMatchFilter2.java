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
                                        List<Integer> dest) {
        for (CellComparators scell : scells) {
            if (scell.get() instanceof CellIdentity) {
                final CellIdentity cell = (CellIdentity) scell.get();
                if (cell.hasCellId()) {
                    // key: MCC from bit 26, MNC from bit 16, cell id below
                    final int high = (cell.getSystem().getMcc() << 26) | (cell.getSystem().getMnc() << 16);
                    final int low = cell.getCid();
                    dest.add(high | low);
                }
            }
            if (Location.halt) {
                break;
            }
        }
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

    private final List<Integer> rcells = new ArrayList<Integer>();
    private final List<Integer> scells = new ArrayList<Integer>();

}
