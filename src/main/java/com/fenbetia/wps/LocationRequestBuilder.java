/*
 * Builds location request XML by appending to one StringBuilder. getLocationRQ writes the root
 * element, the authentication element, the snapshot's scan and then the snapshot's own GPS fixes.
 * Other request builders also call authentication and scan. Only the credential strings pass
 * through escape; every other value is appended in its default string form.
 */
package com.fenbetia.wps;

import com.fenbetia.CellComparators;
import com.fenbetia.Measurement;

/** Writes location requests as XML. */
final class LocationRequestBuilder
{
    private LocationRequestBuilder()
    {
    }

    static String getLocationRQ(WPSAuthentication auth, WPSStreetAddressLookup lookup, LocationSnapshot snapshot,
                                boolean apCounts)
    {
        // The lookup is written through its toString form, and apCounts is written as true or
        // false.
        StringBuilder rq = new StringBuilder("<location-request street-address=\"").append(lookup)
                .append("\" ap-counts=\"").append(apCounts).append("\">");
        authentication(rq, auth);
        scan(rq, snapshot.getSnapshot());
        // These fixes come after everything scan wrote, so the scan's own GPS fixes come first.
        for (ApCounts fix : snapshot.getLocations())
            gps(rq, fix);
        return rq.append("</location-request>").toString();
    }

    /**
     * Writes a self-closing authentication element with the escaped user name, realm and key.
     */
    static void authentication(StringBuilder rq, WPSAuthentication auth)
    {
        rq.append("<authentication username=\"").append(escape(auth.getUsername())).append("\" realm=\"")
                .append(escape(auth.getRealm())).append("\" key=\"").append(escape(auth.getKey())).append("\"/>");
    }

    /** The access points, cells and GPS fixes of a scan. */
    static void scan(StringBuilder rq, CellSnapshot scan)
    {
        // Access point ids, RSSI values and times are appended without escaping.
        for (Measurement ap : scan.getAPs())
            rq.append("<ap id=\"").append(ap.getSource()).append("\" rssi=\"").append(ap.getValue())
                    .append("\" time=\"").append(ap.getTimestamp()).append("\"/>");
        for (CellComparators cell : scan.getCells())
            rq.append("<cell id=\"").append(Long.toHexString(cell.getEvent().toLong())).append("\" time=\"")
                    .append(cell.getTime()).append("\"/>");
        for (ApCounts fix : scan.getGpsLocations())
            gps(rq, fix);
    }

    private static void gps(StringBuilder rq, ApCounts fix)
    {
        // The fix's age value becomes the time attribute, and latitude, longitude and HPE become
        // child elements.
        rq.append("<gps time=\"").append(fix.getAge().getValue()).append("\"><latitude>").append(fix.getLatitude())
                .append("</latitude><longitude>").append(fix.getLongitude()).append("</longitude><hpe>")
                .append(fix.getHPE()).append("</hpe></gps>");
    }

    static String escape(String s)
    {
        // Null becomes an empty string. & is replaced first so that the entities added for < and
        // the quote are not escaped again; for example, a<b&c becomes a&lt;b&amp;c.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
