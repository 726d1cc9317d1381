/*
 * Carries a tracker and a cell location so that, when run, it passes both to
 * GsmCellTracker.access$300.
 */
package com.fenbetia;

import android.telephony.CellLocation;

final class CellUpdateTask implements Runnable
{
    private final GsmCellTracker tracker;
    private final CellLocation location;

    CellUpdateTask(GsmCellTracker tracker, CellLocation location)
    {
        this.tracker = tracker;
        this.location = location;
    }

    @Override
    public void run()
    {
        GsmCellTracker.access$300(tracker, location);
    }
}
