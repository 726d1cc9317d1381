/*
 * Holds a list of BorrowBean under beanList, read and replaced through its getter and setter.
 */
package com.student.bean;

import java.util.List;

public class BorrowBeans {

    private List<BorrowBean> beanList;

    public List<BorrowBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<BorrowBean> beanList) {
        this.beanList = beanList;
    }
}
