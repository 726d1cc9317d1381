/*
 * Parses WKT POLYGON text into an S2Polygon. load checks the outer POLYGON(...) wrapper and finds
 * each innermost parenthesised ring. loop turns that ring's "longitude latitude" pairs into S2
 * points. Every parsing failure reaches the caller as an IOException.
 */
package com.fenbetia.wps;

import com.google.common.geometry.S2LatLng;
import com.google.common.geometry.S2Loop;
import com.google.common.geometry.S2Point;
import com.google.common.geometry.S2Polygon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads a WKT POLYGON (rings of "longitude latitude" pairs) into an S2Polygon. */
final class GeofenceLoader
{
    /**
     * Matches the whole string case-insensitively, and the greedy group captures everything
     * between the first '(' after POLYGON and the last ')'.
     */
    private static final Pattern POLYGON = Pattern.compile("\\s*POLYGON\\s*\\((.*)\\)\\s*", Pattern.CASE_INSENSITIVE);
    /**
     * Matches a parenthesised run with no nested parentheses, so "((0 0, 1 0, 1 1, 0 0))" yields
     * one ring, and each hole yields a ring of its own.
     */
    private static final Pattern RING = Pattern.compile("\\(([^()]*)\\)");

    private GeofenceLoader()
    {
    }

    static S2Polygon load(String wkt) throws IOException
    {
        // Null is matched as an empty string, so it fails the pattern and raises an IOException
        // instead of a NullPointerException.
        Matcher polygon = POLYGON.matcher(wkt == null ? "" : wkt);
        if (!polygon.matches())
            throw new IOException("not a WKT polygon: " + wkt);
        List<S2Loop> loops = new ArrayList<S2Loop>();
        Matcher ring = RING.matcher(polygon.group(1));
        while (ring.find())
            loops.add(loop(ring.group(1)));
        if (loops.isEmpty())
            throw new IOException("WKT polygon without rings: " + wkt);
        return new S2Polygon(loops);
    }

    private static S2Loop loop(String ring) throws IOException
    {
        List<S2Point> points = new ArrayList<S2Point>();
        try
        {
            for (String pair : ring.split(","))
            {
                String[] xy = pair.trim().split("\\s+");
                // WKT lists longitude first, so xy[1] is latitude and xy[0] is longitude; a pair
                // with a single number throws an index error, which is caught below.
                points.add(S2LatLng.fromDegrees(Double.parseDouble(xy[1]), Double.parseDouble(xy[0])).toPoint());
            }
        }
        catch (RuntimeException e)
        {
            // Both NumberFormatException and index errors are turned into an IOException carrying
            // the ring text.
            throw new IOException("bad WKT ring: " + ring, e);
        }
        // a WKT ring repeats its first point at the end; an S2Loop must not
        if (points.size() > 1 && points.get(0).equals(points.get(points.size() - 1)))
            points.remove(points.size() - 1);
        // After the closing point is dropped, "0 0, 1 0, 1 1, 0 0" keeps three points and passes
        // this check.
        if (points.size() < 3)
            throw new IOException("WKT ring of fewer than 3 points: " + ring);
        S2Loop loop = new S2Loop(points);
        // normalize inverts the loop if it covers more than half the sphere, so the winding
        // direction given in the WKT does not matter.
        loop.normalize();
        return loop;
    }
}
