/*
 * Result subclass whose results field holds an ArrayList of BookType, read and replaced through a
 * plain getter and setter.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.ArrayList;

public class BookTypeResults extends Result {
    private ArrayList<BookType> results;

    public ArrayList<BookType> getResults() {
        return results;
    }

    public void setResults(ArrayList<BookType> results) {
        this.results = results;
    }
}
