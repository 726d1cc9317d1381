/*
 * Holds one borrow record with an integer id, a state string, and start and end dates, each
 * exposed through a getter and setter pair.
 */
package com.student.bean;

public class BorrowInfo {
    /**
     * Both dates are plain strings; nothing here parses them or checks that the end falls after
     * the start.
     */
    private String borrowEndDate;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int borrowId;
    private String borrowStartDate;
    private String borrowState;

    public String getBorrowEndDate() {
        return borrowEndDate;
    }

    public void setBorrowEndDate(String borrowEndDate) {
        this.borrowEndDate = borrowEndDate;
    }

    public int getBorrowId() {
        return borrowId;
    }

    public void setBorrowId(int borrowId) {
        this.borrowId = borrowId;
    }

    public String getBorrowState() {
        return borrowState;
    }

    public void setBorrowState(String borrowState) {
        this.borrowState = borrowState;
    }

    public String getBorrowStartDate() {
        return borrowStartDate;
    }

    public void setBorrowStartDate(String borrowStartDate) {
        this.borrowStartDate = borrowStartDate;
    }
}
