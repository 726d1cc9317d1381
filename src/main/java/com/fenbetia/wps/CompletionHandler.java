/*
 * Callback that turns a WPSReturnCode error into a WPSContinuation, and signals completion.
 */
package com.fenbetia.wps;

interface CompletionHandler {
    WPSContinuation handleError(WPSReturnCode errorType);

    void done();
}
