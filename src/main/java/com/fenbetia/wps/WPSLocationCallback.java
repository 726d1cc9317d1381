package com.fenbetia.wps;

/** Receives the location of a one-shot request. */
public interface WPSLocationCallback extends CompletionHandler
{
    /**
     * Failures come through handleError instead, and done() marks the end of the request.
     */
    void handleWPSLocation(WPSLocation location);
}
