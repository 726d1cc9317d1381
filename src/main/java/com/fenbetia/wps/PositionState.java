/*
 * Base for each step of a position request, holding a current LookupRequest and a pending one.
 * setPendingState queues a replacement, and applyPendingState later swaps it in under the object's
 * lock, so getState keeps returning the old request until then. Subclasses supply the event, scan,
 * connectivity and power handlers and the init, restart and abort lifecycle.
 */
package com.fenbetia.wps;

import com.fenbetia.CellKey;
import java.util.Collection;
import java.util.List;

/**
 * Represents a state in the progression of a position request
 */
abstract class PositionState implements CompletionHandler
{
    private LookupRequest state;
    private LookupRequest pendingState;

    PositionState(LookupRequest state)
    {
        this.state = state;
        this.pendingState = null;
    }

    /**
     * Whether this state should stop; false by default
     */
    boolean shouldStop()
    {
        return false;
    }

    /**
     * Overwrites any earlier pending request, so only the last one set before applyPendingState is
     * applied; always returns true.
     */
    synchronized boolean setPendingState(LookupRequest state)
    {
        this.pendingState = state;
        return true;
    }

    LookupRequest getState()
    {
        return this.state;
    }

    synchronized boolean hasPendingState()
    {
        return this.pendingState != null;
    }

    /**
     * Moves the pending request into the current slot and clears it, returning whether a swap
     * happened; with nothing pending, the current request stays.
     */
    synchronized boolean applyPendingState()
    {
        boolean case1 = hasPendingState();
        if (case1) {
            this.state = this.pendingState;
            this.pendingState = null;
        }
        return case1;
    }

    abstract void abort();

    // Event handlers
    abstract WPSContinuation handleEvents(List<com.fenbetia.Event> events,
                                      final com.fenbetia.ScanInfo scanStatistics);

    abstract WPSContinuation handleScan(CellSnapshot cellSnapshot,
                                        com.fenbetia.ScanInfo scanStatistics,
                                        boolean loneCell,
                                        boolean probeInjected,
                                        List<com.fenbetia.RequestNack> requestNack);

    abstract void init();

    abstract boolean reportedFirstFix(final com.fenbetia.Timestamp gpsMod);

    abstract void restart();

    abstract void updateConnectivity(final Collection<CellKey> connectivity);

    abstract void updatePowerSource(final com.fenbetia.PowerSource dock);

}
