/*
 * Result subtype that carries a List of Giftuser entries; results is null until setResults is
 * called.
 */
package com.solnelix.android.entity;

import java.util.List;

public class GiftuserResultList extends Result {

	private List<Giftuser> results;

	public List<Giftuser> getResults() {
		return results;
	}

	public void setResults(List<Giftuser> results) {
		this.results = results;
	}
}
