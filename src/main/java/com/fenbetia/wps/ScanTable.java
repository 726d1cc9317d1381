package com.fenbetia.wps;

import com.fenbetia.Identifier;
import com.fenbetia.Measurement;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map from Identifiers to EnumMaps. The inner maps (keyed by destination) are used to keep track of which
 * destinations were scanned, and their outcomes.
 */
class ScanTable extends HashMap<Identifier, Map<Destination, Integer>> {
    /**
     * Create a ScanTable and pre-populate with all the identifiers in the given scans (assumes no duplicates)
     */
    static ScanTable create(List<Measurement> scans, Set<Destination> dests) {
        boolean flag = Locator.sharedFlag;
        ScanTable result = new ScanTable();
        if(dests.isEmpty()) {
            return result;
        }
        Map<Destination, Integer> proto = new EnumMap<Destination, Integer>(Destination.class);
        Iterator iterator = dests.iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            Destination dest = (Destination) iterator.next();
            proto.put(dest, -1);
        } while(!flag);
        Iterator iterator1 = scans.iterator();
        do {
            if(!iterator1.hasNext()) {
                break;
            }
            Measurement scan = (Measurement) iterator1.next();
            result.put(scan.getSource(), new EnumMap(proto));
        } while(!flag);
        return result;
    }

    private ScanTable() {
    }

    /**
     * How many rows contain an outcome for every destination?
     */
    int countComplete(Set<Destination> dests) {
        boolean flag = Locator.sharedFlag;
        int result = 0;
        Iterator iterator = values().iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            Map<Destination, Integer> row = (Map<Destination, Integer>) iterator.next();
            if(!$assertionsDisabled && row.size() > dests.size()) {
                throw new AssertionError();
            }
            if(row.size() >= dests.size() && !row.containsValue(-1)) {
                result++;
            }
        } while(!flag);
        return result;
    }

    static final boolean $assertionsDisabled;

    static {
        $assertionsDisabled = true;
    }
}
