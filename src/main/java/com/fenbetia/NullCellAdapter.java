/*
 * A CellAdapter that does nothing: it adds no cells, start and stop do nothing, setEnabled returns
 * false, and its name is empty.
 */
package com.fenbetia;

import java.util.List;

/** A cell adapter that finds no cells. */
final class NullCellAdapter extends CellAdapter
{
    @Override
    protected CellAdapter createAdapter(NamedSource source)
    {
        // Returns itself whatever the source is, so no new adapter is made.
        return this;
    }

    @Override
    public void addCells(List<CellComparators> list)
    {
    }

    @Override
    public boolean setEnabled(boolean enabled)
    {
        return false;
    }

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    @Override
    public String getName()
    {
        return "";
    }
}
