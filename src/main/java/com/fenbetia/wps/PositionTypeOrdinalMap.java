/*
 * Builds a table from each CellMatchType ordinal to a switch index: EXACT gives 1, ADJACENT_UMTS
 * gives 2, MASKED_UMTS gives 3, and every other constant keeps 0.
 */
package com.fenbetia.wps;

/**
 * Maps CellMatchType ordinals to switch indices.
 */
class PositionTypeOrdinalMap {
    static final int[] ordinalMap;
    static {
        ordinalMap = new int[CellMatchType.values().length];
        // A NoSuchFieldError, raised when a constant is absent at run time, leaves that slot at 0
        // and lets the remaining assignments run.
        try {
            ordinalMap[CellMatchType.EXACT.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[CellMatchType.ADJACENT_UMTS.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            ordinalMap[CellMatchType.MASKED_UMTS.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
    }
}
