/*
 * Pairs a User with an index string so entries sort by the index's first character, as ContactList
 * does.
 */
package com.student.bean;

import android.support.annotation.NonNull;

import com.solnelix.android.entity.User;

import java.io.Serializable;

public class StuContactList implements Comparable, Serializable {
    private User user;
    private String index;

    public StuContactList(String index, User user) {
        this.index = index;
        this.user = user;
    }

    /**
     * Creates a new User and sets only its nickname to s; no other User setter is called.
     */
    public StuContactList(String index, String s) {
        this.index = index;
        User user = new User();
        user.setNickname(s);
        this.user = user;
    }

    public String getIndex() {
        return index;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int compareTo(@NonNull Object o) {

        // Subtracts first char codes, so "B" against "A" gives 1; a non-StuContactList argument
        // fails the cast.
        return this.getIndex().charAt(0) - ((StuContactList) o).getIndex().charAt(0);
    }
}
