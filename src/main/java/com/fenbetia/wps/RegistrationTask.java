package com.fenbetia.wps;

/** A registration of the user; passes its outcome to the application's callback. */
class RegistrationTask
{
    private final TuneLocationCallback callback;

    RegistrationTask(TuneLocationCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Kept apart from notifyResult, so the callback hears of completion separately from the
     * outcome.
     */
    static void notifyDone(RegistrationTask task)
    {
        task.callback.done();
    }

    static void notifyResult(RegistrationTask task, WPSReturnCode code)
    {
        // Only WPS_OK counts as success; every other code, null included, goes to handleError.
        if (code == WPSReturnCode.WPS_OK)
            task.callback.handleSuccess();
        else
            task.callback.handleError(code);
    }
}
