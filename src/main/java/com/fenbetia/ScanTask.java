/*
 * A Callable that starts the provider listening when called, then returns null because
 * Callable<Void> must return a value.
 */
package com.fenbetia;

import java.util.concurrent.Callable;

/** Starts a provider's phone listener. */
final class ScanTask implements Callable<Void>
{
    private final CellLocationProvider provider;

    ScanTask(CellLocationProvider provider)
    {
        this.provider = provider;
    }

    @Override
    public Void call()
    {
        provider.startListening();
        return null;
    }
}
