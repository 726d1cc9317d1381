package com.fenbetia;

import android.os.SystemClock;

/** When, in time since boot, a cell reading was taken. */
public final class CellSource
{
    private final long elapsedRealtime;

    private CellSource(long elapsedRealtime)
    {
        this.elapsedRealtime = elapsedRealtime;
    }

    public static CellSource current()
    {
        // Time since boot, so wall-clock changes do not affect it, and it keeps counting through
        // deep sleep.
        return new CellSource(SystemClock.elapsedRealtime());
    }
}
