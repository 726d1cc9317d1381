/*
 * Wraps one WPSGeoFence with a shape evaluator built from it (a polygon from WKT text, or a circle
 * from latitude, longitude and radius) and with the callback to notify. Each onLocation call
 * evaluates the location against the shape, updates the inside and reported flags, and recomputes
 * the time to the boundary, which callers read back through the getters. Instances can only be
 * built through create, because the constructor is private.
 */
package com.fenbetia.wps;

import com.fenbetia.Logger;
import com.fenbetia.Pair;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Wraps a fence and tracks its inside/reported state as locations arrive.
 */
class GeoFenceMonitor extends WPSGeoFence.Handle {

    private static final boolean assertionsOff = true;

    private static final String[] strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
    };

    /**
     * Fence types for which a new monitor starts with inside true and reported false.
     */
    public static final Set<WPSGeoFence.Type> START_TRIGGERED = Collections.unmodifiableSet(EnumSet.of(WPSGeoFence.Type.WPS_GEOFENCE_LEAVE, WPSGeoFence.Type.WPS_GEOFENCE_ENTER));
    /**
     * Fence types for which an OUTSIDE evaluation sets inside to true and an INSIDE evaluation
     * sets it to false; every other type gets the reverse.
     */
    public static final Set<WPSGeoFence.Type> TRIGGER_IF_OUTSIDE = Collections.unmodifiableSet(EnumSet.of(WPSGeoFence.Type.WPS_GEOFENCE_LEAVE, WPSGeoFence.Type.WPS_GEOFENCE_OUTSIDE));
    private final transient WPSGeoFence fence;
    private final transient GeoFenceCallback callback;
    private final transient GeofenceEvaluator shape;
    private transient boolean inside;
    private transient boolean reported;
    private transient long timeToBoundary;
    private static final Logger log = Logger.getLogger(GeoFenceMonitor.class);

    private GeoFenceMonitor(WPSGeoFence poly, GeofenceEvaluator shape, GeoFenceCallback callback) {
        this.fence = poly;
        this.shape = shape;
        this.callback = callback;
        // A LEAVE or ENTER fence starts inside and unreported; any other type starts outside and
        // already reported.
        inside = START_TRIGGERED.contains(poly.getType());
        reported = !inside;
        timeToBoundary = 0;
    }

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns null after logging when the shape cannot be built from the fence, so callers must
     * check the result.
     */
    public static GeoFenceMonitor create(WPSGeoFence poly, GeoFenceCallback callback) {
        try {
            return new GeoFenceMonitor(poly, createShape(poly), callback);
        } catch (IOException e) {
            log.error(strings[3], e);
        }
        return null;
    }

    /**
     * Only WKTGeoFence instances get a polygon; every other fence is evaluated as a circle.
     */
    private static GeofenceEvaluator createShape(WPSGeoFence fence)
            throws IOException {
        if (fence instanceof WKTGeoFence) {
            return new PolygonGeofence(((WKTGeoFence)fence).getWKT());
        }
        return new CircleGeofence(fence.getLatitude(),
                                  fence.getLongitude(),
                                  fence.getRadius());
    }

    public WPSGeoFence getFence() {
        return fence;
    }

    public void onLocation(ApCounts location) {
        int selfcheck = Dataset.selfcheck;
        if (!assertionsOff && !location.hasHPE()) {
            throw new AssertionError();
        }
        // res.first is the state chosen by the shape, and res.second is the distance used below
        // for the boundary time.
        Pair<GeofenceState, Double> res = shape.evaluate(location);
        double distance = res.second;
        boolean triggerIfOutside = TRIGGER_IF_OUTSIDE.contains(fence.getType());
        // The previous flag is captured before reported is forced to true, so the default branch
        // can tell whether this monitor had been reported before this call.
        boolean wasReported = reported;

        reported = true;

        // With selfcheck at 0, OUTSIDE and INSIDE set inside and break, leaving reported true; any
        // other state goes to default.
        switch (res.first) {
        case OUTSIDE:
            inside = triggerIfOutside;
            if (selfcheck == 0) {
                break;
            }
            com.fenbetia.SelfCheck.toggle ^= true;
            // fall through
        case INSIDE:
            inside = !triggerIfOutside;
            if (selfcheck == 0) {
                break;
            }
            // fall through
        default:
            // For other states, a monitor that had not been reported stays unreported until an
            // adequate location arrives, while one already reported stays reported.
            if (!wasReported) {
                /*
                 * State was not reported yet, so report it once the location is adequate
                 */
                reported = location.isAdequate();
            }
        }

        // The distance minus the HPE, divided by the configured maximum average speed and capped
        // by the maximum travel time, then truncated to long; distance 500, HPE 100, speed 20 and
        // cap 60 give 20, and an HPE above the distance gives a negative value.
        timeToBoundary = (long)(Math.min((distance - location.getHPE()) / Config2.getGeofenceMaxAvgSpeed(),
                                          Config2.getGeofenceMaxTravelTime()));
        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(strings[0] +
                            toString() +
                            strings[1] +
                            getTimeToBoundary());
        }
    }

    public GeoFenceCallback getCallback() {
        return callback;
    }

    public boolean isInside() {
        return inside;
    }

    public boolean isReported() {
        return reported;
    }

    public long getTimeToBoundary() {
        return timeToBoundary;
    }

    @Override
    public String toString() {
        return strings[2] + fence + "";
    }
}
