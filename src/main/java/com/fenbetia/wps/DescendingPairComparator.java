/*
 * Sorts integer/candidate pairs from largest to smallest by reusing the pairs' own natural
 * ordering.
 */
package com.fenbetia.wps;

import com.fenbetia.IntPair;

import java.util.Comparator;

/**
 * Compares two pairs in descending order.
 */
class DescendingPairComparator implements Comparator<IntPair<Integer, IndexedCandidate>> {
    @Override
    public int compare(IntPair<Integer, IndexedCandidate> lhs,
                       IntPair<Integer, IndexedCandidate> rhs) {
        // Swapping the operands reverses compareTo.
        return rhs.compareTo(lhs);
    }
}
