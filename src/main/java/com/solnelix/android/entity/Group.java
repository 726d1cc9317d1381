/*
 * A plain bean filled through setters. The two ids and the two User objects are stored separately
 * and never checked against each other.
 */
package com.solnelix.android.entity;

/**
 * A chat pairing of two users: their ids and the users themselves.
 */
public class Group {

    private String aid;
    private String bid;
    /**
     * Every field stays null until its setter runs.
     */
    private User auser;
    private User buser;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public User getAuser() {
        return auser;
    }

    public void setAuser(User auser) {
        this.auser = auser;
    }

    public User getBuser() {
        return buser;
    }

    public void setBuser(User buser) {
        this.buser = buser;
    }
}
