/*
 * Holds one shared comparator that sorts measurements by the natural order of their source; a null
 * source on the left throws when compared.
 */
package com.fenbetia;

import java.util.Comparator;

public final class ApComparators
{
    private ApComparators()
    {
    }

    /** Orders access point measurements by their source. */
    public static final Comparator<Measurement> COMPARATOR = new Comparator<Measurement>() {
        @Override
        public int compare(Measurement a, Measurement b)
        {
            return a.getSource().compareTo(b.getSource());
        }
    };
}
