/*
 * Builds a location request from scans supplied as bytes. It writes the shared authentication
 * element, then each non-null array Base64-encoded inside its own scan element.
 */
package com.fenbetia.wps;

import android.util.Base64;

/** Writes the request for a location from scan data supplied as bytes. */
final class SnapshotRequestBuilder
{
    private SnapshotRequestBuilder()
    {
    }

    static String build(WPSAuthentication auth, byte[] first, byte[] second)
    {
        StringBuilder rq = new StringBuilder("<location-request>");
        LocationRequestBuilder.authentication(rq, auth);
        // first is written before second; when both are null, the request holds only the
        // authentication element.
        for (byte[] scan : new byte[][] { first, second })
            if (scan != null)
                rq.append("<scan>").append(Base64.encodeToString(scan, Base64.NO_WRAP)).append("</scan>");
        return rq.append("</location-request>").toString();
    }
}
