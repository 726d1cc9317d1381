/*
 * Builds a map keyed by the events of a collection of CellComparators, with -1 stored as the
 * starting count until a real count replaces it.
 */
package com.fenbetia.wps;

import com.fenbetia.CellComparators;
import com.fenbetia.CellEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A map from CellEvents to integer counts, initialised to -1.
 */
class KeyCountMap extends HashMap<CellEvent, Integer> {
    static KeyCountMap create(Collection<CellComparators> comps) {
        boolean flag = Locator.sharedFlag;
        KeyCountMap result = new KeyCountMap();
        for(Iterator iterator = comps.iterator(); iterator.hasNext(); ) {
            CellComparators comp = (CellComparators) iterator.next();
            // Comparators that share an event collapse to one key, since put overwrites the
            // earlier entry.
            result.put(comp.getEvent(), -1);
            if(flag) {
                break;
            }
        }

        return result;
    }

    /**
     * Private, so instances come only from create.
     */
    private KeyCountMap() {
    }

}
