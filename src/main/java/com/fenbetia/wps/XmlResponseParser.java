package com.fenbetia.wps;

import com.fenbetia.Timestamp;
import com.fenbetia.TimedValue;
import com.fenbetia.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Reads the locations of a server response; the elements are named as the request builders name theirs. */
final class XmlResponseParser
{
    private XmlResponseParser()
    {
    }

    /** True when the response holds an error in place of a location. */
    static boolean isMissingLocation(Element root)
    {
        // Any direct child named "error" counts, whatever else the root holds.
        return XmlUtils.findChild(root, "error") != null;
    }

    /** The locations in the root's children named <code>tag</code>; only the adequate ones when asked. */
    static List<ApCounts> getLocations(Element root, String tag, TimedValue cell, WPSStreetAddressLookup lookup,
                                       boolean adequateOnly)
    {
        List<ApCounts> result = new ArrayList<ApCounts>();
        // Only direct children are read; matching elements deeper in the tree are ignored.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
        {
            // Text, comments and elements with other names are skipped.
            if (!(n instanceof Element) || !n.getNodeName().equals(tag))
                continue;
            ApCounts location = readLocation((Element) n);
            // With adequateOnly false every matching element is kept, inadequate ones included.
            if (!adequateOnly || location.isAdequate())
                result.add(location);
        }
        return result;
    }

    static ApCounts readLocation(Element e)
    {
        // DOM getAttribute gives an empty string, not null, for an absent attribute, hence the
        // length test below.
        String time = e.getAttribute("time");
        // The int casts truncate toward zero: an hpe of 12.9 becomes 12. A missing time becomes
        // now; a non-numeric one throws NumberFormatException.
        return new ApCounts(XmlUtils.getDouble(e, "latitude"), XmlUtils.getDouble(e, "longitude"),
                            (int) XmlUtils.getDouble(e, "hpe"), Boolean.parseBoolean(e.getAttribute("adequate")),
                            (int) XmlUtils.getDouble(e, "nap"), (int) XmlUtils.getDouble(e, "ncell"),
                            time.length() == 0 ? Timestamp.now() : new Timestamp(Long.parseLong(time)));
    }

    static String getStreetAddress(Element root, WPSStreetAddressLookup lookup)
    {
        // For WPS_NO_STREET_ADDRESS_LOOKUP the element is never read and the result is null.
        return lookup == WPSStreetAddressLookup.WPS_NO_STREET_ADDRESS_LOOKUP
                ? null : XmlUtils.getString(root, "street-address");
    }
}
