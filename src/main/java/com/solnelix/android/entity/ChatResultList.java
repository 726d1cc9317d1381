package com.solnelix.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of chat messages between two users. The list starts empty rather than null.
 */
public class ChatResultList extends Result {

    private List<Chat> results = new ArrayList<Chat>();

    public List<Chat> getResults() {
        return results;
    }

    public void setResults(List<Chat> results) {
        // Passing null here replaces the empty default, so getResults can return null after all.
        this.results = results;
    }
}
