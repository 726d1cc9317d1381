/*
 * Pairs a CourseSchool with an index string so entries can be sorted by the index's first
 * character.
 */
package com.student.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class ContactList implements Comparable,Serializable{
    private CourseSchool user;
    private String index;

    public ContactList(String index,CourseSchool user) {
        this.index = index;
        this.user = user;
    }

    /**
     * Builds a new CourseSchool and sets only its name to s; no other CourseSchool setter is
     * called.
     */
    public ContactList(String index,String s) {
        this.index = index;
        CourseSchool user = new CourseSchool();
        user.setName(s);
        this.user = user;
    }

    public String getIndex() {
        return index;
    }

    public CourseSchool getUser() {
        return user;
    }

    @Override
    public int compareTo(@NonNull Object o) {

        // Compares first characters only, so indices "Ab" and "Az" tie at 0; an empty index
        // throws.
        return this.getIndex().charAt(0) - ((ContactList) o).getIndex().charAt(0) ;
    }
}
