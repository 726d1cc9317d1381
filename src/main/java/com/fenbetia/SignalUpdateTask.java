/*
 * A Runnable that asks the tracker to refresh its cell when run.
 */
package com.fenbetia;

final class SignalUpdateTask implements Runnable
{
    private final GsmCellTracker tracker;

    SignalUpdateTask(GsmCellTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public void run()
    {
        tracker.refreshCell();
    }
}
