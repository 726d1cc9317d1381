/*
 * Makes the default cell adapter: a GsmCellTracker built on the given source.
 */
package com.fenbetia;

final class DefaultAdapterFactory
{
    private DefaultAdapterFactory()
    {
    }

    static CellAdapter createAdapter(NamedSource source) throws ScanException
    {
        return new GsmCellTracker(source);
    }
}
