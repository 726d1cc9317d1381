/*
 * Performs one location lookup. It builds a request from the stored authentication, street address
 * option, snapshot and scoring flag, then passes the request to the response parser, which returns
 * a code and an ApCounts list. When scoring is off and the parser has a snapshot cache, the cache
 * is refreshed with the snapshot after the lookup, whatever code came back. Every input is set
 * once in the constructor.
 */
package com.fenbetia.wps;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A task that performs a lookup of the ApCounts list for a given snapshot.
 */
class ScoredLookupTask implements Callable<com.fenbetia.Pair<WPSReturnCode,List<ApCounts>>> {
    ScoredLookupTask(ResponseParser responseParser,
                     WPSAuthentication authentication,
                     WPSStreetAddressLookup streetAddressLookup,
                     LocationSnapshot locationSnapshot,
                     boolean getApCounts) {
        this.responseParser = responseParser;
        this.authentication = authentication;
        this.streetAddressLookup = streetAddressLookup;
        this.locationSnapshot = locationSnapshot;
        this.getApCounts = getApCounts;
    }

    @Override
    public com.fenbetia.Pair<WPSReturnCode,List<ApCounts>> call() {
        String rq = LocationRequestBuilder.getLocationRQ(authentication,
                                           streetAddressLookup,
                                           locationSnapshot,
                                           getApCounts);

        // The same scoring flag drives both request building and parsing, so the two agree on
        // whether ApCounts are expected.
        com.fenbetia.Pair<WPSReturnCode,List<ApCounts>> result =
            ResponseParser.access$000(responseParser, rq, streetAddressLookup, getApCounts);
        // Without scoring, the cache is refreshed with the snapshot.
        if (getApCounts == false && responseParser.snapshotCache!=null) {
            responseParser.snapshotCache.refresh(locationSnapshot.getSnapshot());
        }
        return result;
    }

    final ResponseParser responseParser;
    final WPSAuthentication authentication;
    final WPSStreetAddressLookup streetAddressLookup;
    final LocationSnapshot locationSnapshot;
    final boolean getApCounts;
}
