package com.fenbetia.wps;

/** Whether a periodic request goes on. */
public enum WPSContinuation
{
    /**
     * Returned after each location; WPS_STOP ends the periodic request.
     */
    WPS_CONTINUE,
    WPS_STOP
}
