/*
 * Result subclass whose results field holds an ArrayList of CourseRefundProcess, the list
 * counterpart of CourseRefundProcessResult.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.ArrayList;

public class CourseRefundProcessResults extends Result {
    private ArrayList<CourseRefundProcess> results;

    public ArrayList<CourseRefundProcess> getResults() {
        return results;
    }

    public void setResults(ArrayList<CourseRefundProcess> results) {
        this.results = results;
    }
}
