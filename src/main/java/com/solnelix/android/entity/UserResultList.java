package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null, so adapters can fill and clear it before any answer
 * arrives.
 */
public class UserResultList extends Result {

    private List<User> results = new ArrayList<User>();

    public List<User> getResults() {
        return results;
    }

    /**
     * Passing null here replaces the empty default, so getResults can return null after all.
     */
    public void setResults(List<User> results) {
        this.results = results;
    }
}
