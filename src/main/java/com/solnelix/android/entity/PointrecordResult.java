/*
 * Result subtype that carries one Pointrecord in results, which is null until setResults runs.
 */
package com.solnelix.android.entity;

public class PointrecordResult extends Result {

	private Pointrecord results;

	public Pointrecord getResults() {
		return results;
	}

	public void setResults(Pointrecord results) {
		this.results = results;
	}

}
