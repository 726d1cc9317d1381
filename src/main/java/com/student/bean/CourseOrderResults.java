/*
 * Result subclass whose package-private results field holds an ArrayList of CourseOrder, the list
 * counterpart of CourseOrderResult.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.ArrayList;

public class CourseOrderResults extends Result {
    ArrayList<CourseOrder> results;

    public ArrayList<CourseOrder> getResults() {
        return results;
    }

    public void setResults(ArrayList<CourseOrder> results) {
        this.results = results;
    }
}
