/*
 * Result subtype that carries one primitive boolean in results, which reads false until setResults
 * stores a value.
 */
package com.solnelix.android.entity;

public class BooleanResult extends Result {
	private boolean results;

	public boolean isResults() {
		return results;
	}

	public void setResults(boolean results) {
		this.results = results;
	}
}
