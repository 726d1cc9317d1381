/*
 * ConfigResultList is a Result response whose payload is the full list of Config entries, as read
 * by ConfigData.
 */
package com.student.config;

import com.solnelix.android.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class ConfigResultList extends Result {




    /**
     * Starts as an empty list, so getResults on a fresh instance gives an empty list rather than
     * null.
     */
    private List<Config> results = new ArrayList<Config>();

    public List<Config> getResults() {
        return results;
    }

    public void setResults(List<Config> results) {
        this.results = results;
    }


}
