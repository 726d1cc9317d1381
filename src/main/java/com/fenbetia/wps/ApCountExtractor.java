/*
 * Turns one snapshot-to-counts map entry into an IntPair of its value's getNAP() and getNCell()
 * results, in that order; the key is not read.
 */
package com.fenbetia.wps;

import com.fenbetia.EntryExtractor;
import com.fenbetia.IntPair;

import java.util.Map;

class ApCountExtractor extends EntryExtractor<Map.Entry<CellSnapshot, ApCounts>, IntPair<Integer, Integer>> {

    private ApCountExtractor() {
    }

    @Override
    public IntPair<Integer, Integer> extract(Map.Entry<CellSnapshot, ApCounts> obj) {
        return IntPair.of(obj.getValue().getNAP(), obj.getValue().getNCell());
    }

}
