package com.fenbetia;

import android.os.SystemClock;

/** Milliseconds since it was made or last reset. */
final class ElapsedTimer
{
    /**
     * elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock changes.
     */
    private long start = SystemClock.elapsedRealtime();

    long elapsed()
    {
        return SystemClock.elapsedRealtime() - start;
    }

    void reset()
    {
        start = SystemClock.elapsedRealtime();
    }
}
