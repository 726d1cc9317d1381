/*
 * Declares the contract for a session that takes in measurements: it attaches to a source, opens,
 * consumes lists of measurements, closes or resets, and reports its name, error and state flags.
 * Subclasses supply every behaviour.
 */
package com.fenbetia;

import java.util.List;

/** A scanning session that takes in measurements. */
public abstract class Session
{
    /**
     * Returns a Session for the source and may throw ScanException2.
     */
    protected abstract Session attach(NamedSource source) throws ScanException2;

    public abstract void close();

    public abstract void consume(List<Measurement> measurements);

    public abstract String getName();

    public abstract String getError();

    public abstract boolean hasPending();

    public abstract boolean isBusy();

    public abstract boolean isClosed();

    public abstract boolean isOpen();

    public abstract boolean isReady();

    public abstract boolean isTimedOut();

    public abstract void reset();

    public abstract void open();
}
