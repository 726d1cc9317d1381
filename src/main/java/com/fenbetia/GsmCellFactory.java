package com.fenbetia;

/** A cell of a GSM-located network (see {@link NetworkTypes#isGsmCellType}). */
public class GsmCellFactory extends CellIdentity
{
    GsmCellFactory(int mcc, int mnc, int cid, int lac)
    {
        super(mcc, mnc, cid, lac);
    }

    /** The cell, or null when a value is out of range. */
    public static CellEvent create(int mcc, int mnc, int cid, int lac)
    {
        // Callers must test for null: a bad code or id gives no cell, not an exception.
        return ResultCode.isValid(mcc, mnc) && CacheEntryIterator.isValid(cid) && CacheEntryIterator.isValid(lac)
                ? new GsmCellFactory(mcc, mnc, cid, lac) : null;
    }
}
