/*
 * Keeps map entries whose snapshot shares cells with the reference snapshot, counted by
 * SequenceUtils.intersectionCountWith under CellComparators.CELL_COMPARATOR.
 */
package com.fenbetia.wps;

import com.fenbetia.CellComparators;
import com.fenbetia.CellComparators;
import com.fenbetia.EntryFilter;
import com.fenbetia.SequenceUtils;
import java.util.List;
import java.util.Map;

class CellIntersectionFilter
    implements EntryFilter<Map.Entry<CellSnapshot,ApCounts>>
{
    private final List<CellComparators> cells;

    CellIntersectionFilter(CellSnapshot cells)
    {
        // The reference cells are fetched once, at construction, and every eval compares against
        // them.
        this.cells = cells.getCells();
    }

    @Override
    public boolean eval(Map.Entry<CellSnapshot,ApCounts> item)
    {
        final List<CellComparators> going = item.getKey().getCells();

        // One shared cell is enough to keep the entry, and a count of zero rejects it.
        return 0 < SequenceUtils.intersectionCountWith(this.cells,going,CellComparators.CELL_COMPARATOR);
    }
}
