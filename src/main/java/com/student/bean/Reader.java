/*
 * Carries a reader's id, name and membership fields as a Serializable bean with no logic, so the
 * whole card can be stored or passed in a Bundle.
 */
package com.student.bean;

import java.io.Serializable;

/**
 * A library reader: the signed-in user's library card, kept by Config.
 */
public class Reader implements Serializable {

    private String readerId;
    private String name;
    private String paperNO;
    /**
     * Kept as the text received; nothing here parses it as a date.
     */
    private String memberEndDate;
    /**
     * Primitive ints, so both counts read 0 until they are set.
     */
    private int borrowNowCount;
    private int memberType;

    public String getReaderId() {
        return readerId;
    }

    public void setReaderId(String readerId) {
        this.readerId = readerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaperNO() {
        return paperNO;
    }

    public void setPaperNO(String paperNO) {
        this.paperNO = paperNO;
    }

    public String getMemberEndDate() {
        return memberEndDate;
    }

    public void setMemberEndDate(String memberEndDate) {
        this.memberEndDate = memberEndDate;
    }

    public int getBorrowNowCount() {
        return borrowNowCount;
    }

    public void setBorrowNowCount(int borrowNowCount) {
        this.borrowNowCount = borrowNowCount;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }
}
