/*
 * Keeps map entries whose snapshot cells match the reference snapshot's cells, as judged by
 * SequenceUtils.isSetEqual under CellComparators.CELL_COMPARATOR.
 */
package com.fenbetia.wps;

import com.fenbetia.CellComparators;
import com.fenbetia.EntryFilter;
import com.fenbetia.SequenceUtils;
import java.util.List;
import java.util.Map;

class CellMatchFilter
    implements EntryFilter<Map.Entry<CellSnapshot,ApCounts>>
{
    private final List<CellComparators> cells;

    CellMatchFilter(CellSnapshot cells)
    {
        // Captured once here, so every eval compares against this same list.
        this.cells = cells.getCells();
    }

    @Override
    public boolean eval(Map.Entry<CellSnapshot,ApCounts> item)
    {
        return SequenceUtils.isSetEqual(item.getKey().getCells(),this.cells,CellComparators.CELL_COMPARATOR);
    }
}
