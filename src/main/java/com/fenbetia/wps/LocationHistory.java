package com.fenbetia.wps;

import com.fenbetia.EntryFilter;
import com.fenbetia.SequenceUtils;
import com.fenbetia.Timestamp;

import java.util.List;

/** The fixes reported so far, oldest first. */
class LocationHistory
{
    private final List<ApCounts> fixes;

    LocationHistory(List<ApCounts> fixes)
    {
        this.fixes = fixes;
    }

    ApCounts getLatest()
    {
        // Returns the last element, which is the newest only while the list stays oldest first. An
        // empty list gives null.
        return fixes.isEmpty() ? null : fixes.get(fixes.size() - 1);
    }

    /** The fixes older than <code>now</code> by at most <code>period</code> ms. */
    Iterable<ApCounts> getRecent(final Timestamp now, final long period)
    {
        return SequenceUtils.lazyFilter(fixes, new EntryFilter<ApCounts>() {
            @Override
            public boolean eval(ApCounts fix)
            {
                long age = fix.getAge().elapsedSince(now);
                // Ages of 0 or less are left out, and so are ages over period; with period 1000,
                // ages 1 to 1000 pass.
                return age > 0 && age <= period;
            }
        });
    }
}
