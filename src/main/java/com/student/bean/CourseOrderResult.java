/*
 * Result subclass holding one CourseOrder; CourseOrderResults is the list form of the same
 * wrapper.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class CourseOrderResult extends Result {
    CourseOrder results;

    public CourseOrder getResults() {
        return results;
    }

    public void setResults(CourseOrder results) {
        this.results = results;
    }
}
