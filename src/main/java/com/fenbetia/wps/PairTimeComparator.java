/*
 * Orders PairEntry objects by ascending getTime() of their CellComparators key; equal times
 * compare as 0.
 */
package com.fenbetia.wps;

import java.util.Comparator;

final class PairTimeComparator implements Comparator<PairEntry> {
    @Override
    public int compare(PairEntry e1, PairEntry e2) {
        if(e1.first.getTime() > e2.first.getTime())
            return 1;
        if(e1.first.getTime() < e2.first.getTime())
            return -1;
        return 0;
    }
}
