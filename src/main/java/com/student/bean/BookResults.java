/*
 * Result subclass whose results field holds one BookResult, which in turn holds the Book list.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class BookResults extends Result {
    private BookResult results;

    public BookResult getResults() {
        return results;
    }

    public void setResults(BookResult results) {
        this.results = results;
    }
}
