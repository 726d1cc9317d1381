/*
 * Combines a BorrowInfo with an integer collectStatus; BorrowDetailsResults carries one of these
 * as its results.
 */
package com.student.bean;

public class BorrowResult {

    private BorrowInfo borrowInfo;
    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    private int collectStatus;

    public BorrowInfo getBorrowInfo() {
        return borrowInfo;
    }

    public void setBorrowInfo(BorrowInfo borrowInfo) {
        this.borrowInfo = borrowInfo;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }
}
