/*
 * Result subclass whose results field holds an ArrayList of CourseShare, read and replaced through
 * a plain getter and setter.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.ArrayList;

public class CourseShareResult extends Result {
    private ArrayList<CourseShare> results;

    public ArrayList<CourseShare> getResults() {
        return results;
    }

    public void setResults(ArrayList<CourseShare> results) {
        this.results = results;
    }
}
