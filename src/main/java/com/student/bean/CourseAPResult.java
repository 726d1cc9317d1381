/*
 * Result subclass whose results field holds a List of CourseAP, read and replaced through plain
 * accessors.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.List;

public class CourseAPResult extends Result {
    private List<CourseAP> results;

    public List<CourseAP> getResults() {
        return results;
    }

    public void setResults(List<CourseAP> results) {
        this.results = results;
    }
}
