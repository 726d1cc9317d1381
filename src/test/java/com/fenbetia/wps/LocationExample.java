/*
 * Runs the location library's README example under Robolectric and prints the results instead of
 * asserting them. It prints the library version, the overlap counts of two integer lists, and a
 * prefix check between two cache file names. Last, it feeds a geofence two locations. The fence is
 * a square from 9,9 to 11,11 of the outside type, so the first location, 10,10, lies inside the
 * square and the second, 20,20, outside it.
 */
package com.fenbetia.wps;

import com.fenbetia.SequenceUtils;
import com.fenbetia.Timestamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The location library's example (README): what of it can run here, printed. */
@RunWith(RobolectricTestRunner.class)
public class LocationExample {

    @Test
    public void run() {
        System.out.println("version: " + WPS.getVersion());

        // The lists share 2 and 3 and differ in 1 and 4.
        List<Integer> left = Arrays.asList(1, 2, 3), right = Arrays.asList(2, 3, 4);
        System.out.println("intersection of " + left + " and " + right + ": "
                + SequenceUtils.intersectionSize(left, right) + ", symmetric difference: "
                + SequenceUtils.symmetricDifferenceCount(left, right));

        CacheFileName ab = CacheFileName.create("ab", 1, 0L, NetworkType.AP, false, "/x");
        CacheFileName abc = CacheFileName.create("abc", 2, 0L, NetworkType.AP, false, "/x");
        System.out.println(ab + " is a prefix of " + abc + ": " + ab.isPrefixOf(abc));

        String wkt = "POLYGON((9 9, 11 9, 11 11, 9 11, 9 9))";
        GeoFenceMonitor fence = GeoFenceMonitor.create(new WKTGeoFence(wkt, WPSGeoFence.Type.WPS_GEOFENCE_OUTSIDE, 0), null);
        for (double[] at : new double[][] { { 10, 10 }, { 20, 20 } }) {
            fence.onLocation(new ApCounts(at[0], at[1], 50, true, 0, 0, Timestamp.now()));
            System.out.println("outside-fence " + wkt + " at " + at[0] + "," + at[1] + ": triggered "
                    + fence.isInside() + ", seconds to its boundary at least " + fence.getTimeToBoundary());
        }
    }
}
