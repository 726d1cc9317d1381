/*
 * Result subclass carrying one Reader in its results field, with a plain getter and setter.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class ReaderResult extends Result {
    private Reader results;

    public Reader getResults() {
        return results;
    }

    public void setResults(Reader results) {
        this.results = results;
    }
}
