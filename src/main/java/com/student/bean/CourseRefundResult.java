/*
 * Result subclass whose results field holds one CourseRefund, read and replaced through plain
 * accessors.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class CourseRefundResult extends Result {

    private CourseRefund results;

    public CourseRefund getResults() {
        return results;
    }

    public void setResults(CourseRefund results) {
        this.results = results;
    }
}
