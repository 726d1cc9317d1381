/*
 * Result subclass whose results field holds one BookDetails, read and replaced through plain
 * accessors.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class BookDetailsResult extends Result {
    private BookDetails results;

    public BookDetails getResults() {
        return results;
    }

    public void setResults(BookDetails results) {
        this.results = results;
    }
}
