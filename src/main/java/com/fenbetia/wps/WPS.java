package com.fenbetia.wps;

import android.content.Context;
import com.fenbetia.ContextProvider;

/**
 * This is the entry point of the Skyhook Location Services API. Construct a
 * WPS object, providing it a Context object that can be used to look up
 * Android system resources and files.
 *
 * @see WPSCallback
 */
public class WPS extends WPSCore {

    /**
     * This creates a WPS object that can be used to obtain location information.
     * 
     * @param context
     *            This is used by Skyhook Location Services to find resources.
     */
    public WPS(Context context) {
        super(new ContextProvider(context));
    }

    /**
     * Gets the version of the Skyhook Location Services SDK.
     * 
     * @return the version string
     */
    public static String getVersion()
    {
        return VersionInfo.getVersionString();
    }

    /**
     * Sets a HTTP proxy for subsequent requests.
     * 
     * @param host
     *            proxy host name
     * @param port
     *            proxy port
     * @param username
     *            proxy server username for proxy authentication
     * @param password
     *            proxy server password for proxy authentication
     */
    public static void setProxy(String host, int port, String username, String password)
    {
        WPSCore.setProxy(host, port, username, password);
    }

    /**
     * Sets a new URL for Skyhook Location Services requests.
     * 
     * @param url
     *            the new URL
     */
    public static void setServerUrl(String url)
    {
        WPSCore.setServerUrl(url);
    }
}
