/*
 * Result subclass whose results field holds a List of PayDetails, read and replaced through a
 * plain getter and setter.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.List;

public class PayDetailsResults extends Result {
    private List<PayDetails> results;

    public List<PayDetails> getResults() {
        return results;
    }

    public void setResults(List<PayDetails> results) {
        this.results = results;
    }
}
