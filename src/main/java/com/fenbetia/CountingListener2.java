/*
 * Counts cell update callbacks in a public counter and ignores the error and removal callbacks
 * from CellListener.
 */
package com.fenbetia;

class CountingListener2
    implements CellListener
{
    public int count;

    CountingListener2()
    {
        count = 0;
    }

    @Override
    public void onCellError(int i, int j)
    {
    }

    @Override
    public void onCellRemoved(int i, int j)
    {
    }

    @Override
    public void onCellUpdate(int i, int j)
    {
        count++;
    }
}
