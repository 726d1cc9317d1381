/*
 * Result subclass whose results field holds an ArrayList of CourseSchool, the same type
 * ContactList wraps for its index entries.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.ArrayList;

public class HotSchoolResult extends Result {
    private ArrayList<CourseSchool> results;

    public ArrayList<CourseSchool> getResults() {
        return results;
    }

    public void setResults(ArrayList<CourseSchool> results) {
        this.results = results;
    }
}
