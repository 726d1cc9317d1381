/*
 * Result subclass whose results field holds a List of VideoRecord, read and replaced through a
 * plain getter and setter.
 */
package com.student.bean;

import com.solnelix.android.entity.Result;

import java.util.List;

public class VideoRecordResult extends Result {
    private List<VideoRecord> results;

    public List<VideoRecord> getResults() {
        return results;
    }

    public void setResults(List<VideoRecord> results) {
        this.results = results;
    }
}
