/*
 * Turns one request string into at most one location: locate sends it, reads the XML answer into a
 * list of locations and returns the first, with a return code for every outcome. A non-OK HTTP
 * status, a parse or handler failure, and an empty answer each yield a null location with an error
 * code, never a thrown exception. The response, once obtained, is closed whichever way the method
 * leaves.
 */
package com.fenbetia.wps;

import com.fenbetia.HttpFetcher;
import com.fenbetia.Pair;
import com.fenbetia.ResponseBase;
import com.fenbetia.XmlUtils;

import java.net.HttpURLConnection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Sends a location request to the server and reads the answer. */
class Locator
{
    static boolean sharedFlag;

    final Map<Destination, ResultBuilder> builders = new EnumMap<Destination, ResultBuilder>(Destination.class);

    Pair<WPSReturnCode, WPSLocation> locate(String request, WPSStreetAddressLookup lookup)
    {
        ResponseBase response = null;
        try
        {
            response = HttpFetcher.getInstance().fetch("", request);
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK)
                return Pair.of(WPSReturnCode.WPS_ERROR_SERVER_UNAVAILABLE, null);
            // The handler receives the parsed document's root element and the current time in
            // milliseconds.
            Pair<WPSReturnCode, List<ApCounts>> result = new ApListResponseHandler(lookup, true)
                    .run(new XmlUtils().parse(response.getContent()).getDocumentElement(), null,
                         System.currentTimeMillis());
            // An OK code with an empty list still gives no position, so it is reported as
            // LOCATION_CANNOT_BE_DETERMINED; any other code is passed through unchanged.
            if (result.first != WPSReturnCode.WPS_OK || result.second.isEmpty())
                return Pair.of(result.first == WPSReturnCode.WPS_OK
                        ? WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED : result.first, null);
            return Pair.of(WPSReturnCode.WPS_OK, result.second.get(0));
        }
        catch (Exception e)
        {
            return Pair.of(WPSReturnCode.WPS_ERROR, null);
        }
        finally
        {
            // A failure while closing is swallowed so that it cannot replace the result already
            // being returned.
            try
            {
                if (response != null)
                    response.close();
            }
            catch (Exception ignored)
            {
            }
        }
    }
}
