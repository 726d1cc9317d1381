/*
 * Result subtype that carries one Prison in results, which is null until set.
 */
package com.solnelix.android.entity;

public class PrisonResult extends Result {
	private Prison results;

	public Prison getResults() {
		return results;
	}

	public void setResults(Prison results) {
		this.results = results;
	}
}
