/*
 * ConfigResult is a Result response whose payload is a single Config entry.
 */
package com.student.config;

import com.solnelix.android.entity.Result;

public class ConfigResult extends Result {




    private Config results;

    public Config getResults() {
        return results;
    }

    public void setResults(Config results) {
        this.results = results;
    }


}
