package com.fenbetia;

/** The base of the cell adapters, with the flags the library's classes share. */
public abstract class AdapterBase
{
    /**
     * Static, so one value is shared by every adapter.
     */
    public static boolean toggle;
    public static boolean flag;
    public static boolean debugEnabled;

    /** Called after new cell data arrived; no listener is registered, so it does nothing. */
    protected void refresh()
    {
    }
}
