/*
 * Accepts a cache file name only when its isPrefixed() check returns true and rejects every other
 * name.
 */
package com.fenbetia.wps;

import com.fenbetia.EntryFilter;

class ActiveFilter
    implements EntryFilter<CacheFileName>
{
    final Model model;

    ActiveFilter(Model model)
    {
        this.model = model;
    }

    @Override
    public boolean eval(CacheFileName name)
    {
        return name.isPrefixed();
    }
}
