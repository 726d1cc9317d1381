package com.fenbetia;

/** A cell of a 2G network (see {@link NetworkTypes#isCacheEntryType}); also the neighbour cells. */
public class CacheEntryIterator extends CellIdentity
{
    CacheEntryIterator(int mcc, int mnc, int cid, int lac)
    {
        super(mcc, mnc, cid, lac);
    }

    /**
     * Same as lookup but typed as CellEvent, so it may also return null.
     */
    public static CellEvent create(int mcc, int mnc, int cid, int lac)
    {
        return lookup(mcc, mnc, cid, lac);
    }

    /** The cell, or null when a value is out of range. */
    public static CacheEntryIterator lookup(int mcc, int mnc, int cid, int lac)
    {
        return ResultCode.isValid(mcc, mnc) && isValid(cid) && isValid(lac)
                ? new CacheEntryIterator(mcc, mnc, cid, lac) : null;
    }

    /** Whether the value is a cell id or area code: 0 up to 28 bits. */
    public static boolean isValid(int value)
    {
        // Also rejects negatives, because the unsigned shift moves their sign bit down (for
        // example, -1 >>> 28 is 15). The largest accepted value is 268435455.
        return (value >>> 28) == 0;
    }
}
