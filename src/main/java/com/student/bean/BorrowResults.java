/*
 * Result subclass whose results field holds a BorrowBeans, which in turn wraps the BorrowBean
 * list.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

public class BorrowResults extends Result {
    private BorrowBeans results;

    public BorrowBeans getResults() {
        return results;
    }

    public void setResults(BorrowBeans results) {
        this.results = results;
    }
}
