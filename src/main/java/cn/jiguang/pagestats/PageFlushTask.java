package cn.jiguang.pagestats;

import android.content.Context;

// Saves the page records after the running page is flushed.
final class PageFlushTask implements Runnable
{
    final Context context;
    final PageTracker tracker;

    PageFlushTask(PageTracker tracker, Context context)
    {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run()
    {
        // Does the same as ActivityEndTask and PageEndTask.
        PageTracker.saveRecords(tracker, context);
    }
}
