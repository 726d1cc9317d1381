/*
 * Matches tile caches whose request size, counted with or without SSIDs, exceeds
 * Model.maxRequestSize.
 */
package com.fenbetia.wps;

import com.fenbetia.EntryFilter;

class RequestSizePredicate implements EntryFilter<TileCache>
{
    final Model model;
    final boolean includeSsid;

    RequestSizePredicate(Model model, boolean includeSsid)
    {
        this.model = model;
        this.includeSsid = includeSsid;
    }

    @Override
    public boolean eval(TileCache element)
    {
        // Strictly greater: a size equal to the limit does not match.
        return RequestUtils.rqSize(element, includeSsid) > Model.maxRequestSize;
    }
}
