/*
 * Result subtype that carries one Pet in results, which is null until set.
 */
package com.solnelix.android.entity;

public class PetResult extends Result {

	private Pet results;

	public Pet getResults() {
		return results;
	}

	public void setResults(Pet results) {
		this.results = results;
	}

}
