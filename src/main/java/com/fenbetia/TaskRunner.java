package com.fenbetia;

import java.util.concurrent.Future;

/** Runs a task on the {@link AsyncTasks} thread, or inline when waited for on that thread. */
final class TaskRunner
{
    private TaskRunner()
    {
    }

    @SuppressWarnings("unchecked")
    static Future<Object> submit(ScanTask task)
    {
        InlineFuture future = new InlineFuture(task);
        // On the AsyncTasks thread the future is not scheduled, so it runs when waited for there.
        if (!AsyncTasks.runsInline())
            AsyncTasks.schedule(future, 0);
        return future;
    }
}
