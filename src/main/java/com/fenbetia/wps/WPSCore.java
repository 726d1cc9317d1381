/*
 * Holds the context provider for location work, and supplies process-wide settings plus the
 * routines that end a request. setProxy and setServerUrl change global state: JVM system
 * properties, the default Authenticator and the fetcher's base URL. They therefore affect every
 * request in the process, not one WPSCore. Failures go through notifyFailure, which logs at debug
 * level and then calls handleError. Completion goes through finishRequest, which calls done().
 */
package com.fenbetia.wps;

import com.fenbetia.ContextProvider;
import com.fenbetia.HttpFetcher;
import com.fenbetia.Logger;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/** The core behind {@link WPS}: settings, and the ends of requests. */
public class WPSCore
{
    /**
     * The one class-wide logger that reportError and access$1700 pass to the static helpers.
     */
    private static final Logger log = Logger.getLogger(WPSCore.class);

    private final ContextProvider contextProvider;

    public WPSCore(ContextProvider contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    /** Sets the JVM's HTTP proxy, which the fetcher uses, and its credentials. */
    public static void setProxy(String host, int port, final String username, final String password)
    {
        // Both the http and https pairs get the same host and port, so either scheme goes through
        // the proxy.
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", Integer.toString(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", Integer.toString(port));
        // A null username clears the default authenticator, so no proxy credentials are offered.
        Authenticator.setDefault(username == null ? null : new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication()
            {
                // A null password is sent as an empty character array rather than failing.
                return new PasswordAuthentication(username, password == null ? new char[0] : password.toCharArray());
            }
        });
    }

    public static void setServerUrl(String url)
    {
        HttpFetcher.setBaseUrl(url);
    }

    static void notifyFailure(Logger logger, WPSLocationCallback callback, WPSReturnCode code)
    {
        // The check avoids building the message string when debug output is off.
        if (logger.isDebugEnabled())
            logger.debug("failure " + code);
        callback.handleError(code);
    }

    static void finishRequest(Logger logger, WPSLocationCallback callback)
    {
        callback.done();
    }

    void reportError(WPSLocationCallback callback, WPSReturnCode code)
    {
        notifyFailure(log, callback, code);
    }

    /**
     * Finishes the callback through finishRequest using this class's logger.
     */
    static void access$1700(WPSCore core, WPSLocationCallback callback)
    {
        finishRequest(log, callback);
    }
}
