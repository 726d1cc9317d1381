/*
 * Sorts cache file names ascending by their numeric version, with equal versions comparing as 0.
 */
package com.fenbetia.wps;

import java.util.Comparator;

/** Orders cache file names by version. */
final class VersionComparator implements Comparator<CacheFileName>
{
    @Override
    public int compare(CacheFileName a, CacheFileName b)
    {
        // Explicit comparisons give -1, 1 or 0 with no subtraction; for example, versions 3 and 5
        // give -1.
        return a.getVersion() < b.getVersion() ? -1 : a.getVersion() > b.getVersion() ? 1 : 0;
    }
}
