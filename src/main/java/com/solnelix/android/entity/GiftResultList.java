/*
 * Result subtype that carries a List of Gift; results is null until setResults runs.
 */
package com.solnelix.android.entity;

import java.util.List;

public class GiftResultList extends Result {

	private List<Gift> results;

	public List<Gift> getResults() {
		return results;
	}

	public void setResults(List<Gift> results) {
		this.results = results;
	}
}
