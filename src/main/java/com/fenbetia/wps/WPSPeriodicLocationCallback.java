package com.fenbetia.wps;

/** Receives each location of a periodic request. */
public interface WPSPeriodicLocationCallback extends CompletionHandler
{
    /**
     * Called once per location; the value returned decides whether another follows.
     */
    WPSContinuation handleWPSPeriodicLocation(WPSLocation location);
}
