package com.amap.api.maps.model;

import android.graphics.Point;

/**
 * Stand-in for the map SDK's marker: drawn at its point on the map, or, once set by pixels, at a
 * fixed place on the screen that does not follow the map.
 */
public class Marker {

    private final MarkerOptions options;
    private final Runnable changed;
    private Point pixels;

    /** changed is told of every change, so the map draws again. */
    public Marker(MarkerOptions options, Runnable changed) {
        this.options = options;
        this.changed = changed;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
        changed.run();
    }

    public void setTitle(String title) {
        options.title = title;
        changed.run();
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The fixed screen place, or null when the marker sits on its map point. */
    public Point getPixels() {
        return pixels;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }
}
