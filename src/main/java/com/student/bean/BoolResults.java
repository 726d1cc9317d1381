/*
 * Result subclass carrying a single boolean in results, which reads false until it is set.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class BoolResults extends Result {
    private boolean results;

    public boolean isResults() {
        return results;
    }

    public void setResults(boolean results) {
        this.results = results;
    }
}
