package com.fenbetia.wps;

/** The outcome of a request. */
public enum WPSReturnCode
{
    /**
     * notifyFailure logs any code at debug level and passes it to handleError.
     */
    WPS_OK,
    WPS_ERROR,
    WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED,
    WPS_ERROR_SERVER_UNAVAILABLE
}
