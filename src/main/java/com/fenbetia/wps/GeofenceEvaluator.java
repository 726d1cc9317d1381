/*
 * Classifies an ApCounts fix against a geofence, returning state and distance.
 */
package com.fenbetia.wps;

import com.fenbetia.Pair;

interface GeofenceEvaluator {
  Pair<GeofenceState, Double> evaluate(ApCounts loc);
}
