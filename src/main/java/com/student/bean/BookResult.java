/*
 * Wraps an ArrayList of Book under beanList, exposed through a plain getter and setter.
 */
package com.student.bean;

import java.util.ArrayList;

public class BookResult {
    private ArrayList<Book> beanList;

    public ArrayList<Book> getBeanList() {
        return beanList;
    }

    public void setBeanList(ArrayList<Book> beanList) {
        this.beanList = beanList;
    }
}
