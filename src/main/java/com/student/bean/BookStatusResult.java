/*
 * Result subclass whose results field holds a single BookStatus, set and read through plain
 * accessors.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class BookStatusResult extends Result {
    private BookStatus results;

    public BookStatus getResults() {
        return results;
    }

    public void setResults(BookStatus results) {
        this.results = results;
    }
}
