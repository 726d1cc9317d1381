package cn.jiguang.pagestats;

import android.content.Context;

// Saves the page records after a named page ended.
final class PageEndTask implements Runnable
{
    final Context context;
    final PageTracker tracker;

    PageEndTask(PageTracker tracker, Context context)
    {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run()
    {
        // Does the same as ActivityEndTask and PageFlushTask.
        PageTracker.saveRecords(tracker, context);
    }
}
