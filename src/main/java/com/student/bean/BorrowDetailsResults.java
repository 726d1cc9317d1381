package com.student.bean;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;

/**
 * Extends BaseResult rather than Result, unlike the sibling wrappers; results holds one
 * BorrowResult.
 */
public class BorrowDetailsResults extends BaseResult {
    private BorrowResult results;

    public BorrowResult getResults() {
        return results;
    }

    public void setResults(BorrowResult results) {
        this.results = results;
    }
}
