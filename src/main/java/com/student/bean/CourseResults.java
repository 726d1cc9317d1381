package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.List;

/**
 * Response wrapper whose results field is a list of Course entries.
 */
public class CourseResults extends Result {

    /**
     * Nothing here defaults results to an empty list, so it may be null.
     */
    private List<Course> results;

    public List<Course> getResults() {
        return results;
    }

    public void setResults(List<Course> results) {
        this.results = results;
    }
}
