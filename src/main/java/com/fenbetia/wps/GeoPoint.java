/*
 * Holds a latitude, longitude and precision tied to an owning CellPositionCache; the AccessMarker
 * constructor argument is ignored.
 */
package com.fenbetia.wps;

class GeoPoint {
    final CellPositionCache outer;

    double latitude;

    double longitude;

    int precision;

    private GeoPoint(CellPositionCache this$0) {
        outer = this$0;
    }

    GeoPoint(CellPositionCache this$0, AccessMarker marker) {
        this(this$0);
    }
}
