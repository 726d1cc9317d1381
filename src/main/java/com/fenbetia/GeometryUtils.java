package com.fenbetia;

import com.fenbetia.wps.ApCounts;
import com.google.common.geometry.S1Angle;
import com.google.common.geometry.S2LatLng;
import com.google.common.geometry.S2Loop;
import com.google.common.geometry.S2Polygon;

import java.util.List;

/** Angles and shapes on the Earth. */
public final class GeometryUtils
{
    /**
     * Turns metres into an angle at the centre: 6367 m is 0.001 rad.
     */
    private static final double EARTH_RADIUS_METERS = 6.367E06;

    private GeometryUtils()
    {
    }

    /** Puts each angle (degrees) into (-180, 180] when signed, else into [0, 360). */
    public static void normalizeAngles(List<Double> angles, boolean signed)
    {
        for (int i = 0; i < angles.size(); i++)
            angles.set(i, normalizeAngle(angles.get(i), signed));
    }

    public static double normalizeAngle(double degrees, boolean signed)
    {
        // Java's % keeps the sign: -90 % 360 is -90, shifted to 270, and signed output turns it
        // back to -90.
        double a = degrees % 360.0;
        if (a < 0)
            a += 360.0;
        return signed && a > 180.0 ? a - 360.0 : a;
    }

    /** The location's circle of error (radius: its HPE, at least a metre) as a 32-sided polygon. */
    public static S2Polygon toPolygon(ApCounts location)
    {
        // The 1 m floor also covers an unknown HPE of -1; 100 m gives about 1.57e-5 rad.
        S1Angle radius = S1Angle.radians(Math.max(1, location.getHPE()) / EARTH_RADIUS_METERS);
        return new S2Polygon(S2Loop.makeRegularLoop(
                S2LatLng.fromDegrees(location.getLatitude(), location.getLongitude()).toPoint(), radius, 32));
    }
}
