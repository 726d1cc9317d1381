/*
 * Result subclass carrying one Course in its results field, with a plain getter and setter.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class CourseResult extends Result {
    private Course results;

    public Course getResults() {
        return results;
    }

    public void setResults(Course results) {
        this.results = results;
    }
}
