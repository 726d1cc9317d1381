/*
 * Result subclass holding one CourseBackup in a package-private results field, also reachable
 * through its getter and setter.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class CourseBackupResult extends Result {

    CourseBackup results;

    public CourseBackup getResults() {
        return results;
    }

    public void setResults(CourseBackup results) {
        this.results = results;
    }
}
