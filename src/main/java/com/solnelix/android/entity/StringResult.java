/*
 * A Result whose results is plain text; AppService also uses it to carry refusal messages.
 */
package com.solnelix.android.entity;

public class StringResult extends Result {

    private String results;

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }
}
