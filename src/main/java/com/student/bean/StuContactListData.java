/*
 * Holds an ArrayList of StuContactList under results and, unlike the Result subclasses, extends
 * nothing.
 */
package com.student.bean;

import java.util.ArrayList;

public class StuContactListData {
    private ArrayList<StuContactList> results;

    public ArrayList<StuContactList> getResults() {
        return results;
    }

    public void setResults(ArrayList<StuContactList> results) {
        this.results = results;
    }
}
