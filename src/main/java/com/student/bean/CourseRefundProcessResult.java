/*
 * Result subclass holding a single CourseRefundProcess in results; CourseRefundProcessResults
 * carries the list form.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class CourseRefundProcessResult extends Result {
    private CourseRefundProcess results;

    public CourseRefundProcess getResults() {
        return results;
    }

    public void setResults(CourseRefundProcess results) {
        this.results = results;
    }
}
