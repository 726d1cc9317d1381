package com.fenbetia.wps;

/** The limits on tile requests and the observer of the data left to download. */
class Model
{
    /** The largest request, in bytes. */
    static long maxRequestSize = 64 * 1024;

    /**
     * Null until assigned; nothing in this class sets it.
     */
    SizeObserver remainingSize;
}
