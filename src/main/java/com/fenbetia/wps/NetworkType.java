package com.fenbetia.wps;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** The kind of network a cached tile or file is about: access points or one of the cell networks. */
public enum NetworkType
{
    AP, GSM, CDMA, UMTS, LTE;

    public static final Set<NetworkType> AP_TYPES = Collections.unmodifiableSet(EnumSet.of(AP));
    /**
     * The range follows declaration order, so a constant added between GSM and LTE becomes a cell
     * type.
     */
    public static final Set<NetworkType> CELL_TYPES = Collections.unmodifiableSet(EnumSet.range(GSM, LTE));

    /** The type of the given name, or null when there is none. */
    public static NetworkType of(String name)
    {
        for (NetworkType t : values())
            if (t.name().equals(name))
                return t;
        return null;
    }
}
