/*
 * Turns a single-shot location callback into a periodic one. The first location is passed on and
 * stops the periodic run. Errors are only recorded and let the run continue. When done is called,
 * the last recorded error is reported unless a location arrived, and then WPSCore.access$1700 is
 * called with the callback.
 */
package com.fenbetia.wps;

/**
 * An adapter which adapts a basic location callback to a periodic location
 * callback.
 */
final class PeriodicLocationAdapter implements WPSPeriodicLocationCallback {
    final WPSCore core;

    private final WPSLocationCallback           callback;
    private WPSReturnCode                         lastCode;

    private PeriodicLocationAdapter(WPSCore core, WPSLocationCallback callback) {
        this.core = core;
        this.callback = callback;
        // Because of this starting code, done reports a failure even when neither a location nor
        // an error ever arrived.
        lastCode = WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED;
    }

    PeriodicLocationAdapter(WPSCore core, WPSLocationCallback callback, CoreAccessMarker marker) {
        this(core, callback);
    }

    @Override
    public void done() {
        // first deliver the error, if no location was delivered

        if (lastCode != WPSReturnCode.WPS_OK) {
            core.reportError(callback,
                                                   lastCode);
        }

        WPSCore.access$1700(core, callback);
    }

    @Override
    public WPSContinuation handleError(WPSReturnCode error) {
        // Each error overwrites the previous one, so done reports only the latest.
        lastCode = error;

        return WPSContinuation.WPS_CONTINUE;
    }

    @Override
    public WPSContinuation handleWPSPeriodicLocation(WPSLocation location) {
        callback.handleWPSLocation(location);

        lastCode = WPSReturnCode.WPS_OK;

        return WPSContinuation.WPS_STOP;
    }


}
