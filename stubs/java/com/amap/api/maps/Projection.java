package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the map SDK's projection: Web Mercator (256-pixel tiles) at the camera's zoom, with
 * the camera's target at the centre of the view.
 */
public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        double[] at = world(point);
        double[] centre = world(map.getCameraPosition().target);
        return new Point((int) Math.round(at[0] - centre[0] + map.getView().getWidth() / 2.0),
                (int) Math.round(at[1] - centre[1] + map.getView().getHeight() / 2.0));
    }

    private double[] world(LatLng point) {
        double size = 256 * Math.pow(2, map.getCameraPosition().zoom);
        double sin = Math.sin(Math.toRadians(point.latitude));
        return new double[] {(point.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }
}
