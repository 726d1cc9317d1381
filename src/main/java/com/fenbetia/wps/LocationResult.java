/*
 * Pairs a looked-up identifier with its location, an integer type and a span; only the identifier
 * has a public getter.
 */
package com.fenbetia.wps;

import com.fenbetia.Identifier;

/** Where a looked-up source is. */
public class LocationResult
{
    private final Identifier source;
    private final Location location;
    private final int type;
    private final double span;

    LocationResult(Identifier source, Location location, int type, double span)
    {
        this.source = source;
        this.location = location;
        this.type = type;
        this.span = span;
    }

    public Identifier getSource()
    {
        return source;
    }
}
