/*
 * Performs one location lookup. lookup sends the request through the shared HttpFetcher and maps
 * any status other than 200 to WPS_ERROR_SERVER_UNAVAILABLE. Otherwise it parses the body and has
 * ApListResponseHandler turn it into a return code and a list of locations. Any exception becomes
 * WPS_ERROR with a null list, and the response is closed in every case. The static access$000 lets
 * other classes reach the private lookup.
 */
package com.fenbetia.wps;

import com.fenbetia.HttpFetcher;
import com.fenbetia.Pair;
import com.fenbetia.ResponseBase;
import com.fenbetia.XmlUtils;

import java.net.HttpURLConnection;
import java.util.List;

/** Sends a location request and reads the list of locations of the answer. */
class ResponseParser
{
    /** The tiles to mark as used after a lookup, or null. */
    final TileCache snapshotCache;

    ResponseParser(TileCache snapshotCache)
    {
        this.snapshotCache = snapshotCache;
    }

    private Pair<WPSReturnCode, List<ApCounts>> lookup(String request, WPSStreetAddressLookup lookup,
                                                        boolean adequateOnly)
    {
        ResponseBase response = null;
        try
        {
            // Taken before the fetch, so the handler receives the moment the request began.
            long start = System.currentTimeMillis();
            response = HttpFetcher.getInstance().fetch("", request);
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK)
                return Pair.of(WPSReturnCode.WPS_ERROR_SERVER_UNAVAILABLE, null);
            return new ApListResponseHandler(lookup, adequateOnly)
                    .run(new XmlUtils().parse(response.getContent()).getDocumentElement(), null, start);
        }
        catch (Exception e)
        {
            // This broad catch maps fetch failures, XML parse errors and handler exceptions alike
            // to the generic error code with no list.
            return Pair.of(WPSReturnCode.WPS_ERROR, null);
        }
        finally
        {
            try
            {
                // response is still null when fetch itself threw, so there is nothing to close;
                // close errors are swallowed so they cannot replace the return value.
                if (response != null)
                    response.close();
            }
            catch (Exception ignored)
            {
            }
        }
    }

    /**
     * A static bridge that takes the instance explicitly and only delegates to lookup.
     */
    static Pair<WPSReturnCode, List<ApCounts>> access$000(ResponseParser parser, String request,
                                                           WPSStreetAddressLookup lookup, boolean adequateOnly)
    {
        return parser.lookup(request, lookup, adequateOnly);
    }
}
