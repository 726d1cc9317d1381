package com.fenbetia;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** The library's background thread, a looper thread, as phone listeners need one. */
final class AsyncTasks
{
    private static Handler handler;

    private AsyncTasks()
    {
    }

    /**
     * Starts the thread on first use. synchronized, so two first callers cannot start two threads.
     */
    private static synchronized Handler handler()
    {
        if (handler == null)
        {
            // Nothing here ever quits this thread, so it lasts as long as the process.
            HandlerThread thread = new HandlerThread(AsyncTasks.class.getSimpleName());
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    static void schedule(Runnable task, long delayMillis)
    {
        handler().postDelayed(task, delayMillis);
    }

    static void cancel(Runnable task)
    {
        // A null task is ignored. removeCallbacks only drops tasks that have not run yet.
        if (task != null)
            handler().removeCallbacks(task);
    }

    /** True on the library's own thread, where waiting for a task would never end. */
    static boolean runsInline()
    {
        return Looper.myLooper() == handler().getLooper();
    }
}
