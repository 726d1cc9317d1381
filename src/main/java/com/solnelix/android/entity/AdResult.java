package com.solnelix.android.entity;

import java.util.List;

/**
 * Pairs the shared Result fields with the list of banner ads.
 */
public class AdResult extends Result {

    /**
     * Unlike the list results elsewhere, this starts null, so check it before iterating.
     */
    private List<Ad> results;

    public List<Ad> getResults() {
        return results;
    }

    public void setResults(List<Ad> results) {
        this.results = results;
    }
}
