/*
 * Holds a list of Comment objects under beanList, read and replaced through its getter and setter.
 */
package com.student.bean;

import java.util.List;

public class Comments {

    private List<Comment> beanList;

    public List<Comment> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<Comment> beanList) {
        this.beanList = beanList;
    }
}
