package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null, so adapters can fill and clear it before any answer
 * arrives.
 */
public class EventResultList extends Result {

    private List<Event> results = new ArrayList<Event>();

    public List<Event> getResults() {
        return results;
    }

    public void setResults(List<Event> results) {
        // Passing null here replaces the empty default, so getResults can return null after all.
        this.results = results;
    }
}
