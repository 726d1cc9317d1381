/*
 * Robolectric tests for pieces of the location library that need no device: sorted-list set
 * operations, cache file names, geofence monitors, the periodic callback adapter, the tile and
 * list caches, the log stream and an empty HTTP response. Each test builds its own objects, so no
 * state carries from one test to the next. Library classes outside this package are built by
 * reflection through make, and locations are built through fix.
 */
package com.fenbetia.wps;

import com.fenbetia.ContextProvider;
import com.fenbetia.LogLevel;
import com.fenbetia.Logger;
import com.fenbetia.ResponseBase;
import com.fenbetia.SequenceUtils;
import com.fenbetia.Timestamp;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parts of the location library that can run here (README says which cannot, and why). */
@RunWith(RobolectricTestRunner.class)
public class LocationLibraryTest {

    /**
     * A closed square from 9 to 11 on both axes, with the first corner repeated at the end, so
     * (10,10) is its centre and (20,20) is well outside it.
     */
    private static final String SQUARE = "POLYGON((9 9, 11 9, 11 11, 9 11, 9 9))";

    /**
     * AP and cell counts are always zero here, and the given time becomes the location's
     * Timestamp.
     */
    private static ApCounts fix(double lat, double lon, int hpe, boolean adequate, long time) {
        return new ApCounts(lat, lon, hpe, adequate, 0, 0, new Timestamp(time));
    }

    /** Makes an instance of one of the library's package-private classes. */
    private static Object make(String name, Class<?>[] types, Object... args) throws Exception {
        // setAccessible lets the test reach constructors that are not public; the types array must
        // match the declared constructor exactly, or getDeclaredConstructor throws.
        Constructor<?> constructor = Class.forName(name).getDeclaredConstructor(types);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    @Test
    public void setAlgebraWalksSortedLists() {
        List<Integer> left = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
        List<Integer> right = new ArrayList<Integer>(Arrays.asList(2, 3, 4));
        Comparator<Integer> natural = Comparator.naturalOrder();

        // For [1,2,3] and [2,3,4], the shared values 2 and 3 give an intersection of 2, and 1 and
        // 4 give a symmetric difference of 2.
        assertEquals(2, SequenceUtils.intersectionSize(left, right));
        assertEquals(2, SequenceUtils.symmetricDifferenceCount(left, right));
        assertEquals(2, SequenceUtils.leftMatchCount(left, right, natural));

        // Both lists are changed in place, and each ends up as the shared run [2,3].
        SequenceUtils.trimToMergeEnd(left, right, natural);
        assertEquals(Arrays.asList(2, 3), left);
        assertEquals(Arrays.asList(2, 3), right);
    }

    @Test
    public void cacheFileNamesCompareByNameAndVersion() {
        CacheFileName ab = CacheFileName.create("ab", 1, 0L, NetworkType.AP, false, "/x");
        CacheFileName abc = CacheFileName.create("abc", 2, 0L, NetworkType.AP, false, "/x");

        // "ab" is a prefix of "abc" but not the other way round; toString appends the version to
        // the name, and the version comparator puts version 1 before version 2.
        assertTrue(ab.isPrefixOf(abc));
        assertFalse(abc.isPrefixOf(ab));
        assertEquals("ab1", ab.toString());
        assertTrue(CacheFileName.VERSION_COMPARATOR.compare(ab, abc) < 0);
    }

    @Test
    public void wktFenceOfTypeOutsideTriggersOutsideThePolygon() {
        // For an OUTSIDE fence, isInside is expected to be false before any location arrives, true
        // at (20,20), which lies outside the square, and false at the square's centre.
        GeoFenceMonitor monitor = GeoFenceMonitor.create(
                new WKTGeoFence(SQUARE, WPSGeoFence.Type.WPS_GEOFENCE_OUTSIDE, 0), null);
        assertFalse(monitor.isInside());

        monitor.onLocation(fix(20, 20, 50, true, 0));
        assertTrue(monitor.isInside());
        assertEquals(600, monitor.getTimeToBoundary()); // far away: capped at the longest travel time

        monitor.onLocation(fix(10, 10, 50, true, 1));
        assertFalse(monitor.isInside());
    }

    @Test
    public void circleFenceIsUnsureWithinTheErrorOfTheLocation() {
        WPSGeoFence circle = new WPSGeoFence(10, 10, 1000, WPSGeoFence.Type.WPS_GEOFENCE_ENTER, 0);

        GeoFenceMonitor near = GeoFenceMonitor.create(circle, null);
        // Treating 111125 m as one degree of latitude, this location lies 1000 m north of the
        // centre, right on the circle; with a 100 m error it could be on either side, so nothing
        // is reported.
        near.onLocation(fix(10 + 1000 / 111125.0, 10, 100, false, 0)); // on the edge, error 100 m
        assertFalse(near.isReported());

        GeoFenceMonitor centre = GeoFenceMonitor.create(circle, null);
        centre.onLocation(fix(10, 10, 10, false, 0));
        assertTrue(centre.isInside());
        assertTrue(centre.isReported());
        // The radius minus the 10 m error, divided by 30 with integer division: 990 / 30 = 33.
        assertEquals((1000 - 10) / 30, centre.getTimeToBoundary());
    }

    @Test
    public void fenceWithBadWktIsRefused() {
        // A LINESTRING has no inside, so create returns null instead of a monitor.
        assertNull(GeoFenceMonitor.create(new WKTGeoFence("LINESTRING(1 1, 2 2)", WPSGeoFence.Type.WPS_GEOFENCE_ENTER, 0), null));
    }

    @Test
    public void periodicAdapterStopsAfterTheFirstFixOrReportsTheError() {
        final List<Object> events = new ArrayList<Object>();
        WPSLocationCallback callback = new WPSLocationCallback() {
            @Override
            public void handleWPSLocation(WPSLocation location) {
                events.add(location);
            }

            @Override
            public WPSContinuation handleError(WPSReturnCode error) {
                events.add(error);
                return WPSContinuation.WPS_STOP;
            }

            @Override
            public void done() {
                events.add("done");
            }
        };
        WPS core = new WPS(RuntimeEnvironment.getApplication());
        WPSLocation location = new WPSLocation();

        // The first adapter stops after one location and then passes on done; the second gets done
        // with no location, so the callback sees LOCATION_CANNOT_BE_DETERMINED before done.
        PeriodicLocationAdapter adapter = new PeriodicLocationAdapter(core, callback, new CoreAccessMarker());
        assertEquals(WPSContinuation.WPS_STOP, adapter.handleWPSPeriodicLocation(location));
        adapter.done();
        assertEquals(Arrays.<Object>asList(location, "done"), events);

        events.clear();
        adapter = new PeriodicLocationAdapter(core, callback, new CoreAccessMarker());
        adapter.done();
        assertEquals(Arrays.<Object>asList(WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED, "done"), events);
    }

    @Test
    public void tileCacheCountsSharedFactsOnceAndTrimsTheOldestTile() {
        ApCounts a = fix(1, 1, 10, true, 1);
        ApCounts b = fix(2, 2, 10, true, 2);
        // Location b belongs to both tiles but is counted only once, which gives 2; trim then
        // leaves one tile, and the remaining tile is the one holding only b.
        TileCache cache = new TileCache(1);
        cache.putTile(new CellSnapshot(Collections.emptyList(), Collections.emptyList(), Arrays.asList(a, b)));
        cache.putTile(new CellSnapshot(Collections.emptyList(), Collections.emptyList(), Arrays.asList(b)));
        assertEquals(2, cache.getGpsCount());

        cache.trim();
        assertEquals(1, cache.getTileCount());
        assertEquals(Collections.singleton(b), cache.getGpsLocations());
    }

    @Test
    public void listCacheFindsSupersetsUntilTheyExpire() {
        // Entries live for 1000 ms: at 500 the subset [1,3] is found and [1,4] is not, because 4
        // was never stored; at 2000 the entry put at 0 has expired.
        ListCache<Integer> cache = new ListCache<Integer>(1000, Comparator.<Integer>naturalOrder());
        cache.put(Arrays.asList(1, 2, 3), new Timestamp(0));

        assertTrue(cache.contains(Arrays.asList(1, 3), new Timestamp(500)));
        assertFalse(cache.contains(Arrays.asList(1, 4), new Timestamp(500)));
        assertFalse(cache.contains(Arrays.asList(1, 3), new Timestamp(2000)));
    }

    @Test
    public void logStreamKeepsTextThatIsNotAscii() throws Exception {
        // The buffer is wrapped in a UTF-8 PrintStream, so multibyte characters are written byte
        // by byte; after close the log entry under the test class's tag must decode back to the
        // same text.
        PrintStream out = new PrintStream((OutputStream) make("com.fenbetia.LogBuffer",
                new Class<?>[] {Logger.class, LogLevel.class},
                Logger.getLogger(LocationLibraryTest.class), LogLevel.INFORMATION), false, "UTF-8");
        out.print("北京 café");
        out.close();
        assertEquals("北京 café", ShadowLog.getLogsForTag("LocationLibraryTest").get(0).msg);
    }

    @Test
    public void responseWithoutABodyCloses() throws Exception {
        // A 204 response carries no entity, and close must still return without an exception.
        ResponseBase response = (ResponseBase) make("com.fenbetia.EntityResponse", new Class<?>[] {HttpResponse.class},
                new BasicHttpResponse(HttpVersion.HTTP_1_1, 204, "No Content"));
        response.close();
    }
}
