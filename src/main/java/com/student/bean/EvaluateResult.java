/*
 * Result subclass whose results field holds an ArrayList of Evaluate, read and replaced through
 * plain accessors.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.ArrayList;

public class EvaluateResult extends Result {
    private ArrayList<Evaluate> results;

    public ArrayList<Evaluate> getResults() {
        return results;
    }

    public void setResults(ArrayList<Evaluate> results) {
        this.results = results;
    }
}
