package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.List;

/**
 * Response wrapper whose results field is a list of Subject entries.
 */
public class SubjectResult extends Result {

    /**
     * Nothing here defaults results to an empty list, so it may be null.
     */
    private List<Subject> results;

    public List<Subject> getResults() {
        return results;
    }

    public void setResults(List<Subject> results) {
        this.results = results;
    }
}
