/*
 * A bean filled through setters; count is a long and stays 0 when no count is set.
 */
package com.solnelix.android.entity;

/**
 * The count of unread letters from one user.
 */
public class MessageUnread {

    /**
     * The user the count belongs to, kept alongside that user's nickname.
     */
    private String id;
    private long count;
    private String nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
