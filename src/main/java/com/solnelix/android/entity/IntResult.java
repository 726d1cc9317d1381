/*
 * Result subtype that carries a boxed Integer, which stays null rather than 0 until set.
 */
package com.solnelix.android.entity;

public class IntResult extends Result {

	private Integer results;

	public Integer getResults() {
		return results;
	}

	public void setResults(Integer results) {
		this.results = results;
	}

}
