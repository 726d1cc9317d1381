package com.fenbetia.wps;

/**
 * Marker type passed to access constructors.
 */
class AccessMarker {
}
