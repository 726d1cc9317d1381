/*
 * Passes only cache file names for which isPrefixed() is true and filters out all others.
 */
package com.fenbetia.wps;

import com.fenbetia.EntryFilter;

class EnabledFilter
    implements EntryFilter<CacheFileName>
{
    final Model model;

    EnabledFilter(Model model)
    {
        this.model = model;
    }

    @Override
    public boolean eval(CacheFileName name)
    {
        return name.isPrefixed();
    }
}
