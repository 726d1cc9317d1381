package com.fenbetia.wps;

/**
 * A request for 'length' cells starting at 'offset' within 'source' within the given 'region'
 */
final class Range {
    final CellSnapshot source;
    final int offset;
    final int length;
    final LookupRequest region;

    Range(CellSnapshot cellSnapshot, int off, int len, LookupRequest area) {
        source = cellSnapshot;
        offset = off;
        length = len;
        region = area;
    }
}
