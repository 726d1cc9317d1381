package com.fenbetia.wps;

/**
 * This is a callback for tuning a location, to be implemented by the
 * application.
 */
public interface TuneLocationCallback extends CompletionHandler {

    /**
     * This will be called when the location was tuned successfully
     */
    public void handleSuccess();
}
