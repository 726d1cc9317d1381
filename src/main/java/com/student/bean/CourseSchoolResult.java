package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.List;

/**
 * Response wrapper whose results field is a list of school names.
 */
public class CourseSchoolResult extends Result {

    /**
     * Plain names, not CourseSchool objects. Nothing here defaults the list, so it may be null.
     */
    private List<String> results;

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }
}
