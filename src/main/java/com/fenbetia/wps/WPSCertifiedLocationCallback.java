package com.fenbetia.wps;

/**
 * Callback for certified locations
 */
public interface WPSCertifiedLocationCallback extends CompletionHandler {

    /**
     * This will be called when the certified locations are available.
     * 
     * @param locations
     *        the certified locations
     * @return whether to continue or stop this lookup
     */
    public WPSContinuation handleWPSCertifiedLocation(WPSLocation[] locations);
}
