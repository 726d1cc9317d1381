/*
 * Orders measurements ascending by getValue() through subtraction: values 3 and 5 give -2, so 3
 * sorts first.
 */
package com.fenbetia.wps;

import com.fenbetia.Measurement;
import java.util.Comparator;

class ByScoreComparator
    implements Comparator<Measurement>
{
    final ScoreTable table;

    ByScoreComparator(ScoreTable table)
    {
        this.table = table;
    }

    @Override
    public int compare(Measurement x,Measurement y)
    {
        return (x.getValue()-y.getValue());
    }
}
