/*
 * Classifies a location against a circular fence by its great-circle distance from the centre. It
 * returns UNKNOWN when the boundary lies within the location's HPE, and INSIDE or OUTSIDE
 * otherwise, together with the distance to the boundary.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;
import com.google.common.geometry.S2LatLng;

/** A circle around a centre; like {@link PolygonGeofence}, unsure within the location's HPE. */
class CircleGeofence implements GeofenceEvaluator
{
    private final S2LatLng centre;
    private final int radius;

    CircleGeofence(double latitude, double longitude, int radius)
    {
        this.centre = S2LatLng.fromDegrees(latitude, longitude);
        this.radius = radius;
    }

    @Override
    public Pair<GeofenceState, Double> evaluate(ApCounts loc)
    {
        // Converts the S2 angle to metres using an Earth radius of 6,367 km, so 0.001 rad gives
        // about 6367 m.
        double fromCentre = centre.getDistance(S2LatLng.fromDegrees(loc.getLatitude(), loc.getLongitude()))
                .radians() * 6.367E06;
        double distance = Math.abs(fromCentre - radius);
        // Example: radius 500, fromCentre 480 and HPE 30 give distance 20, which is at most 30, so
        // UNKNOWN; with HPE 10 the result is INSIDE.
        GeofenceState gs = distance <= loc.getHPE() ? GeofenceState.UNKNOWN
                : fromCentre < radius ? GeofenceState.INSIDE : GeofenceState.OUTSIDE;
        return Pair.of(gs, distance);
    }
}
