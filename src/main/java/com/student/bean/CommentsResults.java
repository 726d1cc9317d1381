/*
 * Result subclass whose results field is an ArrayList of Comments, each of which wraps its own
 * Comment list.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.ArrayList;

public class CommentsResults extends Result {
    private ArrayList<Comments> results;

    public ArrayList<Comments> getResults() {
        return results;
    }

    public void setResults(ArrayList<Comments> results) {
        this.results = results;
    }
}
