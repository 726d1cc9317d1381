/*
 * Extends FutureTask so that either get call, when the task is not done and
 * AsyncTasks.runsInline() is true, runs it on the calling thread before returning or waiting.
 */
package com.fenbetia;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class InlineFuture extends FutureTask {
    InlineFuture(Callable callable) {
        super(callable);
    }

    @Override
    public Object get() throws ExecutionException, InterruptedException {
        // FutureTask.run does nothing if another thread has already started the task, so super.get
        // then waits for that run.
        if (!isDone() && AsyncTasks.runsInline()) {
            run();
        }

        return super.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        if (!isDone() && AsyncTasks.runsInline()) {
            run();
        }

        return super.get(timeout, unit);
    }
}
