/*
 * Result subtype that carries one PetType in results, which is null until setResults runs.
 */
package com.solnelix.android.entity;

public class PetTypeResult extends Result {

	private PetType results;

	public PetType getResults() {
		return results;
	}

	public void setResults(PetType results) {
		this.results = results;
	}

}
