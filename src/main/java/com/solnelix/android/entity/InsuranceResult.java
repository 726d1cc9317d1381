/*
 * Result subtype that carries one Insurance in results, which is null until setResults is called.
 */
package com.solnelix.android.entity;

public class InsuranceResult extends Result {

	private Insurance results;

	public Insurance getResults() {
		return results;
	}

	public void setResults(Insurance results) {
		this.results = results;
	}

}
