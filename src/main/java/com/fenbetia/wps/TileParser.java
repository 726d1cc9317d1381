/*
 * Turns a tile response document into CellSnapshots. parseTiles walks the root's direct children
 * and keeps those whose tag is the lower-case network name, with "-extended" appended when asked.
 * parseTile reads each chosen tile's ap, cell and gps children into three lists. makeCell picks
 * the cell identity factory from the tile's network type. Malformed numbers are not caught, so a
 * NumberFormatException reaches the caller.
 */
package com.fenbetia.wps;

import com.fenbetia.Age;
import com.fenbetia.CacheEntryIterator;
import com.fenbetia.CellComparators;
import com.fenbetia.CellEvent;
import com.fenbetia.CellSource;
import com.fenbetia.GsmCellFactory;
import com.fenbetia.Identifier;
import com.fenbetia.Measurement;
import com.fenbetia.PackedIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the tiles of a tile response: an element per tile, named by its network type, holding
 * its access points, cells and GPS fixes as the request builders write them.
 */
final class TileParser
{
    private TileParser()
    {
    }

    static String getTileTagName(NetworkType type, boolean extended)
    {
        // Locale.US keeps the lower-casing independent of the device locale; UMTS with extended
        // set gives umts-extended.
        return type.name().toLowerCase(Locale.US) + (extended ? "-extended" : "");
    }

    static List<CellSnapshot> parseTiles(Document document, Set<NetworkType> types, boolean extended)
    {
        List<CellSnapshot> tiles = new ArrayList<CellSnapshot>();
        // Only direct children of the root are examined, and tiles come out in document order.
        // Since each type has a distinct tag, a child matches at most one requested type.
        for (Node n = document.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
            for (NetworkType type : types)
                if (n instanceof Element && n.getNodeName().equals(getTileTagName(type, extended)))
                    tiles.add(parseTile((Element) n, type));
        return tiles;
    }

    private static CellSnapshot parseTile(Element tile, NetworkType type)
    {
        List<Measurement> aps = new ArrayList<Measurement>();
        List<CellComparators> cells = new ArrayList<CellComparators>();
        List<ApCounts> gps = new ArrayList<ApCounts>();
        for (Node n = tile.getFirstChild(); n != null; n = n.getNextSibling())
        {
            // Text and comment nodes between elements are skipped.
            if (!(n instanceof Element))
                continue;
            Element e = (Element) n;
            // getAttribute returns an empty string when the attribute is absent, so a missing time
            // becomes 0.
            long time = e.getAttribute("time").length() == 0 ? 0 : Long.parseLong(e.getAttribute("time"));
            // Access point ids are parsed as hexadecimal, so id="1a" gives 26, and the same time
            // serves both as the timestamp and as the Age. Child elements with any tag other than
            // ap, cell or gps are ignored.
            if (e.getNodeName().equals("ap"))
                aps.add(new Measurement(new Identifier(Long.parseLong(e.getAttribute("id"), 16)),
                                        Integer.parseInt(e.getAttribute("rssi")), time, new Age(time)));
            else if (e.getNodeName().equals("cell"))
            {
                // mcc, mnc, cid and lac must all be present as decimal integers; a missing one
                // makes parseInt throw.
                CellEvent cell = makeCell(type, Integer.parseInt(e.getAttribute("mcc")),
                                          Integer.parseInt(e.getAttribute("mnc")),
                                          Integer.parseInt(e.getAttribute("cid")), Integer.parseInt(e.getAttribute("lac")));
                // A cell for which makeCell returns null is dropped instead of being added.
                if (cell != null)
                    cells.add(new CellComparators(cell, 0, Integer.parseInt(e.getAttribute("rssi")), time,
                                                  CellSource.current()));
            }
            else if (e.getNodeName().equals("gps"))
                gps.add(XmlResponseParser.readLocation(e));
        }
        return new CellSnapshot(aps, cells, gps);
    }

    private static CellEvent makeCell(NetworkType type, int mcc, int mnc, int cid, int lac)
    {
        // UMTS uses GsmCellFactory and LTE uses PackedIdentity; every other type, including GSM
        // and CDMA, falls through to CacheEntryIterator.
        switch (type)
        {
        case UMTS:
            return GsmCellFactory.create(mcc, mnc, cid, lac);
        case LTE:
            return PackedIdentity.create(mcc, mnc, cid, lac);
        default:
            return CacheEntryIterator.create(mcc, mnc, cid, lac);
        }
    }
}
