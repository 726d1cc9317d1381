/*
 * Classifies an ApCounts fix as INSIDE, OUTSIDE or UNKNOWN against an S2 polygon loaded from a
 * path at construction. evaluate takes the angle from the fix's point to the nearest polygon loop
 * and converts it to meters on a 6.367E06 m sphere. When that distance exceeds the fix's HPE,
 * plain containment decides. Otherwise the fix's own polygon is intersected with the geofence, and
 * enough overlap against a configured percentage threshold gives INSIDE, else UNKNOWN.
 */
package com.fenbetia.wps;

import com.google.common.geometry.S1Angle;
import com.google.common.geometry.S2LatLng;
import com.google.common.geometry.S2Point;
import com.google.common.geometry.S2Polygon;
import com.fenbetia.GeometryUtils;
import com.fenbetia.Pair;

import java.io.IOException;

class PolygonGeofence implements GeofenceEvaluator {
  private final S2Polygon geofence;

  PolygonGeofence(String path) throws IOException {
    geofence = GeofenceLoader.load(path);
  }

  private static double distanceMeters(S2Point p, S2Polygon poly) {
    S1Angle angle = nearestEdgeAngle(p, poly);
    double internalDistanceMeters = angle.radians() * 6.367E06;
    return internalDistanceMeters;
  }

  /**
   * Returns the area of the polygon in {@code meter^2} units.
   * <p>
   * The area in steradians is multiplied by the squared radius of 6.367E06 meters.
   */
  private static double areaSquareMeters(S2Polygon poly) {
    return poly.getArea() * 4.0538689E13;
  }

  private static double overlapArea(S2Polygon a, S2Polygon b) {
    S2Polygon g = new S2Polygon();
    g.initToIntersection(a, b);

    double result = areaSquareMeters(g);
    return result;
  }

  private boolean isOverlapAdequate(ApCounts loc) {
    S2Polygon location = GeometryUtils.toPolygon(loc);
    // check extent of overlap
    final int threshold = loc.isAdequate() ? Config2.getGeofenceOverlapThresholdWktAdequate()
                                           : Config2.getGeofenceOverlapThresholdWktNonAdequate();

    double inside = overlapArea(location, geofence);
    double percent = 100 * inside;

    // With a threshold of 80 and a location area of 1000 square meters, the overlap must reach 800
    // square meters, since 100 * 800 >= 80 * 1000.
    if (percent >= threshold * areaSquareMeters(location)) {
      // we're so deep inside the geofence that we ignore HPE
      return true;
    }
    return false;
  }

  private static S1Angle nearestEdgeAngle(S2Point p, S2Polygon g) {
    // Starts at pi radians, the largest angle on the sphere, so each loop's distance can only
    // lower it; a polygon with no loops yields pi.
    S1Angle result = S1Angle.radians(Math.PI);
    for (int i = 0; i < g.numLoops(); i++) {
      S1Angle d = g.loop(i).getDistance(p);
      result = S1Angle.min(result, d);
    }
    return result;
  }

  @Override
  public Pair<GeofenceState, Double> evaluate(ApCounts loc) {
    S2LatLng latlon = S2LatLng.fromDegrees(loc.getLatitude(), loc.getLongitude());
    S2Point point = latlon.toPoint();

    GeofenceState gs;

    final double distance = distanceMeters(point, geofence);

    if (distance > loc.getHPE()) {
      // there's no ambiguity
      gs = geofence.contains(point) ? GeofenceState.INSIDE : GeofenceState.OUTSIDE;
      return Pair.of(gs, distance);
    }
    // point-in-polygon ambiguity - use the overlap check
    gs = isOverlapAdequate(loc) ? GeofenceState.INSIDE : GeofenceState.UNKNOWN;

    return Pair.of(gs, distance);
  }
}
