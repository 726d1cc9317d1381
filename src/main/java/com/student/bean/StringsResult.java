package com.student.bean;

import com.solnelix.android.entity.Result;

/**
 * Response wrapper whose payload is one plain string.
 */
public class StringsResult extends Result {
    String results;

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }
}
