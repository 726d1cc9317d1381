package com.student.bean;

import com.solnelix.android.entity.Result;

/**
 * Response wrapper whose results holds one BorrowResult.
 */
public class BorrowDetailsResults extends Result {
    private BorrowResult results;

    public BorrowResult getResults() {
        return results;
    }

    public void setResults(BorrowResult results) {
        this.results = results;
    }
}
