/*
 * A Runnable that, when run, hands its tracker and context to PageTracker.saveRecords, carrying
 * both values to whichever thread runs it.
 */
package cn.jiguang.pagestats;

import android.content.Context;

// Saves the page records after an activity ended.
final class ActivityEndTask implements Runnable
{
    final Context context;
    final PageTracker tracker;

    ActivityEndTask(PageTracker tracker, Context context)
    {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run()
    {
        PageTracker.saveRecords(tracker, context);
    }
}
