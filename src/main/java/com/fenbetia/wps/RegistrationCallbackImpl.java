/*
 * Forwards each registration callback to a static RegistrationTask notifier, passing the task
 * given at construction.
 */
package com.fenbetia.wps;

class RegistrationCallbackImpl implements RegistrationCallback {
    final RegistrationTask outer;

    RegistrationCallbackImpl(RegistrationTask outer) {
        this.outer = outer;
    }

    @Override
    public void done() {
        RegistrationTask.notifyDone(outer);
    }

    @Override
    public WPSContinuation handleError(final WPSReturnCode reason) {
        RegistrationTask.notifyResult(outer, reason);
        // The error code is reported first; the caller then always gets WPS_CONTINUE.
        return WPSContinuation.WPS_CONTINUE;
    }

    @Override
    public void handleSuccess() {
        // Success goes through the same result notifier as errors, carrying WPS_OK.
        RegistrationTask.notifyResult(outer, WPSReturnCode.WPS_OK);
    }
}
